package io.github.manasmods.manascore.race.api;

import net.minecraft.tags.TagKey;

/** Stand-in for ManasCore's ManasRaceInstance. */
public class ManasRaceInstance {

    private final ManasRace race;

    public ManasRaceInstance(ManasRace race) {
        this.race = race;
    }

    public ManasRace getRace() {
        return race;
    }

    public boolean is(TagKey<ManasRace> tag) {
        return tag.members().contains(race);
    }
}
