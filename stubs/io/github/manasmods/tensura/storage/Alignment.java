package io.github.manasmods.tensura.storage;

/** Stand-in for Tensura's Alignment. */
public enum Alignment {
    DEFAULT, MAJIN
}
