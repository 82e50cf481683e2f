/*
 * Mod entry point: its constructor registers a login listener, a post-tick listener that passes
 * each player to FormaEspiritual, and the race-change hook, in that order. It also holds the
 * first-stage wispfolk test shared by the tick handler and the flight mixins. On login it moves a
 * first-stage wispfolk from majin to the default alignment, and it removes saved flight from
 * survival players who can no longer fly legitimately.
 */
package com.dalbebex.ajustes;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.crypticdev.stextras.race.wispfolk.WispfolkRace;

/**
 * Ponto de entrada do mod.
 */
@Mod(HceAjustes.ID)
public final class HceAjustes {

    public static final String ID = "hce_ajustes";

    /**
     * The listeners are registered when the mod is constructed, so they are active from the first
     * player event onward.
     */
    public HceAjustes() {
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, HceAjustes::aoEntrar);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class,
                evento -> FormaEspiritual.aoPassarOTick(evento.getEntity()));
        FormaEspiritual.registrar();
    }

    /**
     * Se o jogador é wispfolk e ainda não evoluiu dela.
     *
     * Compara a classe exata: uma raça derivada (subclasse) não conta.
     */
    public static boolean wispfolkPrimeiroEstagio(LivingEntity jogador) {
        // Returns false when the player has no race or the instance holds a null race. Because it
        // compares with == rather than instanceof, any subclass of WispfolkRace gives false.
        return RaceAPI.getRaceFrom(jogador).getRace()
                .map(instancia -> instancia.getRace() != null
                        && instancia.getRace().getClass() == WispfolkRace.class)
                .orElse(false);
    }

    private static void aoEntrar(PlayerEvent.PlayerLoggedInEvent evento) {
        // Only a ServerPlayer has the storage and abilities changed below; any other entity leaves
        // with no change.
        if (!(evento.getEntity() instanceof ServerPlayer jogador)) {
            return;
        }
        var existencia = TensuraStorages.getExistenceFrom(jogador);
        // Wispfolk de primeiro estágio não é majin: volta ao alinhamento padrão.
        if (existencia != null && wispfolkPrimeiroEstagio(jogador) && existencia.getAlignment() == Alignment.MAJIN
                && existencia.getOriginalAlignment() == Alignment.MAJIN) {
            // Both the current and the original alignment must be MAJIN, so a player with only one
            // of them changed keeps both. markDirty runs after both setters so the storage is
            // flagged as changed once.
            existencia.setAlignment(Alignment.DEFAULT);
            existencia.setOriginalAlignment(Alignment.DEFAULT);
            existencia.markDirty();
        }

        // Tira o voo que ficou salvo de quem não pode voar legitimamente.
        Abilities capacidades = jogador.getAbilities();
        // Creative and spectator players are skipped because their game mode lets them fly anyway.
        if (capacidades.mayfly && !jogador.isCreative() && !jogador.isSpectator()
                && !SkillUtils.canFlyLegit(jogador)) {
            capacidades.mayfly = false;
            // flying is cleared as well, so a player who logs in mid-air stops flying;
            // onUpdateAbilities then sends the new abilities to the client.
            capacidades.flying = false;
            jogador.onUpdateAbilities();
        }
    }
}
