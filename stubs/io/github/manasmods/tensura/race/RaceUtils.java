package io.github.manasmods.tensura.race;

import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Tensura's RaceUtils; spiritual form is a race's one flight source. */
public final class RaceUtils {

    public static boolean canStillFly(Player player) {
        return TensuraStorages.getExistenceFrom(player).isSpiritualForm();
    }
}
