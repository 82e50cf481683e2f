package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity. */
public class LivingEntity {

    public int tickCount;
    public boolean invulnerable;
    public final Random random = new Random();
    public DamageSource lastDamageSource;
    private final Level level;
    private float health = 20.0F;

    public LivingEntity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    /**
     * Applies the full amount and returns true; Minecraft's hurt also checks invulnerability,
     * armor and the hurt cooldown, and can return false.
     */
    public boolean hurt(DamageSource source, float amount) {
        lastDamageSource = source;
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
