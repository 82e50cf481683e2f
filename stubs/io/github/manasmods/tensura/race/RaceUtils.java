package io.github.manasmods.tensura.race;

import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Tensura's RaceUtils; spiritual form is the one flight source a race keeps here. */
public final class RaceUtils {

    public static boolean canStillFly(Player player) {
        return TensuraStorages.getExistenceFrom(player).isSpiritualForm();
    }
}
