package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey. */
public record ResourceKey<T>(String location) {
}
