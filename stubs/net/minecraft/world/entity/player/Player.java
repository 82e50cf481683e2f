package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player; a plain Player is the client's copy. */
public class Player extends LivingEntity {

    public boolean creative;
    public boolean spectator;
    public int abilityUpdates;
    private final Abilities abilities = new Abilities();

    public Player(Level level) {
        super(level);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        return spectator;
    }

    /**
     * Only counts calls; in Minecraft, ServerPlayer's version sends the abilities to the client.
     */
    public void onUpdateAbilities() {
        abilityUpdates++;
    }
}
