package io.github.manasmods.tensura.data;

import java.util.HashSet;

import io.github.manasmods.manascore.race.api.ManasRace;

import net.minecraft.tags.TagKey;

/** Stand-in for Tensura's race tags. */
public final class TensuraRaceTags {

    public static final TagKey<ManasRace> SPAWN_AS_SPIRITUAL = new TagKey<>("tensura:spawn_as_spiritual", new HashSet<>());
}
