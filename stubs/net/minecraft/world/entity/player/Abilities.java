package net.minecraft.world.entity.player;

/** Stand-in for Minecraft's Abilities: the flight flags. */
public class Abilities {

    public boolean mayfly;
    public boolean flying;
}
