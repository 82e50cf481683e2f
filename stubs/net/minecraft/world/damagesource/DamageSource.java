package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's DamageSource. */
public record DamageSource(ResourceKey<DamageSource> type) {
}
