package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's Level. */
public class Level {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>("minecraft:overworld");

    private final ResourceKey<Level> dimension;
    /**
     * Per level here; Minecraft shares one per server.
     */
    private final GameRules gameRules = new GameRules();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public GameRules getGameRules() {
        return gameRules;
    }
}
