package io.github.manasmods.manascore.race.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for ManasCore's RaceAPI. */
public final class RaceAPI {

    private static final Map<LivingEntity, RaceStorage> STORAGES = new WeakHashMap<>();

    public static RaceStorage getRaceFrom(LivingEntity entity) {
        return STORAGES.computeIfAbsent(entity, RaceStorage::new);
    }

    public static final class RaceStorage {

        private final LivingEntity owner;
        private ManasRaceInstance race;

        private RaceStorage(LivingEntity owner) {
            this.owner = owner;
        }

        public Optional<ManasRaceInstance> getRace() {
            return Optional.ofNullable(race);
        }

        public void setRace(ManasRaceInstance newRace, boolean enhanced) {
            Changeable<Boolean> cancel = Changeable.of(false);
            Changeable<MutableComponent> message = Changeable.of(null);
            for (RaceEvents.SetRace listener : RaceEvents.SET_RACE.listeners()) {
                listener.set(race, owner, newRace, enhanced, cancel, message);
            }
            if (!cancel.get()) {
                race = newRace;
            }
        }
    }
}
