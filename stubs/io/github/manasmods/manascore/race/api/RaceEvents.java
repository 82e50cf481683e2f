package io.github.manasmods.manascore.race.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for ManasCore's RaceEvents. */
public final class RaceEvents {

    public static final Event<SetRace> SET_RACE = new Event<>();

    public interface SetRace {

        EventResult set(ManasRaceInstance oldRace, LivingEntity entity, ManasRaceInstance newRace,
                        boolean enhanced, Changeable<Boolean> cancel, Changeable<MutableComponent> message);
    }
}
