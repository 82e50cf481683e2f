package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: a registry entry's name. */
public record ResourceKey<T>(String location) {
}
