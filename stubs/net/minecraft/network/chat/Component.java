package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component. */
public interface Component {

    /**
     * Key only; Minecraft's also holds arguments and style.
     */
    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
