package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerLevel. */
public class ServerLevel extends Level {

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }
}
