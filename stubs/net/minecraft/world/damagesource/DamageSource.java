package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's DamageSource: the type of damage. */
public record DamageSource(ResourceKey<DamageSource> type) {
}
