package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerPlayer. */
public class ServerPlayer extends Player {

    public ServerPlayer(Level level) {
        super(level);
    }

    /**
     * Returns a plain Level; Minecraft's serverLevel() returns the ServerLevel.
     */
    public Level serverLevel() {
        return level();
    }
}
