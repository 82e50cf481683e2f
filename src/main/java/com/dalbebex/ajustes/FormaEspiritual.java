package com.dalbebex.ajustes;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.data.TensuraRaceTags;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A forma espiritual deixa de ser uma opção do jogador e passa a acontecer sozinha, conforme a
 * raça de cada um.
 */
public final class FormaEspiritual {

    /**
     * Checks run only every 10 ticks, so a player with no magicule can live up to 10 ticks before
     * the damage lands.
     */
    private static final int INTERVALO = 10;

    private FormaEspiritual() {
    }

    public static void registrar() {
        RaceEvents.SET_RACE.register(FormaEspiritual::aoTrocarDeRaca);
    }

    /**
     * Ao trocar de raça, a forma espiritual passa a seguir a tag SPAWN_AS_SPIRITUAL da raça nova.
     */
    private static EventResult aoTrocarDeRaca(ManasRaceInstance racaAntiga, LivingEntity jogador,
                                              ManasRaceInstance racaNova, boolean aprimorada,
                                              Changeable<Boolean> cancelar,
                                              Changeable<MutableComponent> mensagem) {
        // The aprimorada flag and a null new race both leave spiritual form untouched.
        if (aprimorada || racaNova == null) {
            return EventResult.pass();
        }
        var existencia = TensuraStorages.getExistenceFrom(jogador);
        if (existencia != null) {
            // This sets the flag both ways: a race without the tag also takes the player out of
            // spiritual form.
            existencia.setSpiritualForm(racaNova.is(TensuraRaceTags.SPAWN_AS_SPIRITUAL));
            existencia.markDirty();
        }
        return EventResult.pass();
    }

    /**
     * Wispfolk de primeiro estágio fica sempre em forma espiritual e, fora do mundo espiritual,
     * morre quando o magicule acaba.
     */
    public static void aoPassarOTick(Player jogador) {
        // Only the server side acts, and only on every INTERVALO-th tick; the client copy of the
        // player is skipped.
        if (!(jogador instanceof ServerPlayer jogadorServidor) || jogadorServidor.tickCount % INTERVALO != 0) {
            return;
        }
        if (jogadorServidor.isCreative() || jogadorServidor.isSpectator() || jogadorServidor.isInvulnerable()) {
            return;
        }
        if (!HceAjustes.wispfolkPrimeiroEstagio(jogadorServidor)) {
            return;
        }
        // No mundo espiritual não há cobrança.
        if (SkillUtils.inSpiritualWorld(jogadorServidor.level().dimension())) {
            return;
        }
        var existencia = TensuraStorages.getExistenceFrom(jogadorServidor);
        if (existencia == null) {
            return;
        }
        // A first-stage wispfolk found outside spiritual form is put back in it, and the magicule
        // check waits until a later pass.
        if (!existencia.isSpiritualForm()) {
            existencia.setSpiritualForm(true);
            existencia.markDirty();
            return;
        }
        // Any positive magicule, however small, spares the player.
        if (existencia.getMagicule() > 0.0D) {
            return;
        }
        // Sem magicule, o dano é suficiente para matar.
        jogadorServidor.hurt(TensuraDamageTypes.getDamageSource(jogadorServidor.level(), TensuraDamageTypes.ENERGY_DRAIN),
                             jogadorServidor.getMaxHealth() * 4.0F);
    }
}
