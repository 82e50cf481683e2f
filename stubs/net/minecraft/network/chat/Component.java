package net.minecraft.network.chat;

/** Stand-in for Minecraft's Component: a text named by its translation key. */
public interface Component {

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
