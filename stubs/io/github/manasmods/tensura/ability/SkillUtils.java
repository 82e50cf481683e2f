package io.github.manasmods.tensura.ability;

import io.github.manasmods.tensura.race.RaceUtils;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Tensura's SkillUtils; spiritual form is its skills' one flight source. */
public final class SkillUtils {

    public static final ResourceKey<Level> SPIRITUAL_WORLD = new ResourceKey<>("tensura:spiritual_world");

    public static boolean canFlyLegit(Player player) {
        return player.isCreative() || player.isSpectator() || canFlyWithSkills(player) || RaceUtils.canStillFly(player);
    }

    public static boolean inSpiritualWorld(ResourceKey<Level> dimension) {
        return SPIRITUAL_WORLD.equals(dimension);
    }

    public static boolean canFlyWithSkills(Player player) {
        return TensuraStorages.getExistenceFrom(player).isSpiritualForm();
    }
}
