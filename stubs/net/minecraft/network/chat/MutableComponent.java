package net.minecraft.network.chat;

/** Stand-in for Minecraft's MutableComponent. */
public record MutableComponent(String key) implements Component {
}
