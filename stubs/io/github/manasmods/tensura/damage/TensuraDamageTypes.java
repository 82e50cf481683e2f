package io.github.manasmods.tensura.damage;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/** Stand-in for Tensura's damage types. */
public final class TensuraDamageTypes {

    public static final ResourceKey<DamageSource> ENERGY_DRAIN = new ResourceKey<>("tensura:energy_drain");

    public static DamageSource getDamageSource(Level level, ResourceKey<DamageSource> type) {
        return new DamageSource(type);
    }
}
