package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's GameRules. */
public class GameRules {

    public record Key(String name, boolean defaultValue) {
    }

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        return values.getOrDefault(key, key.defaultValue());
    }

    /**
     * Minecraft's GameRules has no such method; a value is set through getRule(key).set(value,
     * server).
     */
    public void set(Key key, boolean value) {
        values.put(key, value);
    }
}
