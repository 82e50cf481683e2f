package dev.dedek.greatsage;

import net.minecraft.world.level.GameRules;

/** Stand-in for GreatSage's game rules. */
public final class GreatSageGameRules {

    public static final GameRules.Key SAGE_REINCARNATION = new GameRules.Key("sageReincarnation", true);
}
