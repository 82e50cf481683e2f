package org.crypticdev.stextras.race.wispfolk;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.tensura.storage.Alignment;

/** Stand-in for ST Extras' wispfolk race. */
public class WispfolkRace extends ManasRace {

    public Alignment getAlignment() {
        return Alignment.MAJIN;
    }
}
