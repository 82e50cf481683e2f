package net.minecraft.tags;

import java.util.Set;

/** Stand-in for Minecraft's TagKey; here the tag holds its members. */
public record TagKey<T>(String location, Set<T> members) {
}
