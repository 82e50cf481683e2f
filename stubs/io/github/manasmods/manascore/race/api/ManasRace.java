package io.github.manasmods.manascore.race.api;

/** Stand-in for ManasCore's race base class. */
public class ManasRace {
}
