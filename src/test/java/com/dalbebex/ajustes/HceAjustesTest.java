/*
 * Runs the mod's behaviour inside a game booted by FMLLoader: each test builds players on their
 * own levels, drives them through race changes and posted events, then reads the per-player
 * storages back. The helpers chain together: jogador creates a ServerPlayer and sets its race
 * through RaceAPI, which fires every SET_RACE listener; ep fetches that player's IExistence; tick
 * and entrar post tick and login events on the shared EVENT_BUS. Storages sit in static weak maps
 * keyed by entity, so each new player starts with DEFAULT alignments, no magicule, 20 health and
 * spiritual form off. Most tests compare one List of expected values against a List of several
 * results, so one assertion covers several players.
 */
package com.dalbebex.ajustes;

import static io.github.manasmods.tensura.storage.Alignment.DEFAULT;
import static io.github.manasmods.tensura.storage.Alignment.MAJIN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

import dev.dedek.greatsage.GreatSageGameRules;
import dev.dedek.greatsage.client.RaceCarousel;
import dev.dedek.greatsage.client.ReincarnationScene;
import dev.dedek.greatsage.network.ReincarnationChoicePayload;
import dev.dedek.greatsage.server.ReincarnationGrants;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.data.TensuraRaceTags;
import io.github.manasmods.tensura.race.RaceUtils;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.crypticdev.stextras.race.wispfolk.WispfolkRace;
import org.junit.jupiter.api.Test;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** As tarefas do mod, no jogo que a Sessao sobe pelo FMLLoader. */
class HceAjustesTest {

    /**
     * JUnit resolves test classes through the thread's context class loader, so installing the
     * game loader when the launcher session opens makes the tests, and the game classes they
     * touch, load with the mod's mixins applied; boot() hands back the same loader on later calls.
     */
    public static class Sessao implements LauncherSessionListener {

        @Override
        public void launcherSessionOpened(LauncherSession sessao) {
            Thread.currentThread().setContextClassLoader(FMLLoader.boot());
        }
    }

    /**
     * The only race instance the static block adds to SPAWN_AS_SPIRITUAL's member set, which
     * ManasRaceInstance.is reads.
     */
    static final WispfolkRace WISPFOLK = new WispfolkRace();

    static {
        TensuraRaceTags.SPAWN_AS_SPIRITUAL.members().add(WISPFOLK);
    }

    // Aprimorada: a forma espiritual fica como o teste a põe.
    static <T extends Player> T comRaca(T jogador, ManasRace raca) {
        // setRace runs every SET_RACE listener with the old race, then stores the new instance
        // unless a listener set cancel to true.
        RaceAPI.getRaceFrom(jogador).setRace(new ManasRaceInstance(raca), true);
        return jogador;
    }

    static ServerPlayer jogador(ManasRace raca) {
        // Each call gets its own overworld Level, so a game rule changed on one player's level
        // leaves the others at the key's default.
        return comRaca(new ServerPlayer(new Level(Level.OVERWORLD)), raca);
    }

    static IExistence ep(Player jogador) {
        // Created on the first request and kept per player afterwards, so repeated calls read and
        // write the same values.
        return TensuraStorages.getExistenceFrom(jogador);
    }

    static <T extends Player> T espiritual(T jogador) {
        ep(jogador).setSpiritualForm(true);
        return jogador;
    }

    // Sem magicule, num tick que cobra; devolve a vida.
    static float tick(Player jogador) {
        // From a fresh player this takes tickCount from 0 to 20, which the tests treat as a
        // charging tick; a count of 25 is expected to cost nothing.
        espiritual(jogador).tickCount += 20;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(jogador));
        return jogador.getHealth();
    }

    static void entrar(Player jogador) {
        // The bus calls its handlers during post, so assertions can read the results right after
        // this returns.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(jogador));
    }

    // Construído, o mod ouve o SET_RACE; aplicada a config, o wispfolk não é majin.
    @Test
    void modCarregaComOsMixins() {
        assertEquals(List.of(1, DEFAULT), List.of(RaceEvents.SET_RACE.listeners().size(), WISPFOLK.getAlignment()));
    }

    @Test
    void loginTiraOMajinSoDoWispfolkDePrimeiroEstagio() {
        // The first and third players share WISPFOLK, while the second has a new anonymous
        // subclass; only the third starts with DEFAULT as its original alignment.
        var jogadores = List.of(jogador(WISPFOLK), jogador(new WispfolkRace() { }), jogador(WISPFOLK));
        for (var jogador : jogadores) {
            ep(jogador).setAlignment(MAJIN);
            ep(jogador).setOriginalAlignment(jogador == jogadores.get(2) ? DEFAULT : MAJIN);
            entrar(jogador);
        }
        // Read in triples of alignment, original alignment and dirty: the first is reset to
        // DEFAULT/DEFAULT and marked dirty, the subclass keeps MAJIN/MAJIN, and the third, whose
        // original was already DEFAULT, keeps MAJIN and stays clean.
        assertEquals(List.of(DEFAULT, DEFAULT, true, MAJIN, MAJIN, false, MAJIN, DEFAULT, false), jogadores.stream()
                .flatMap(j -> Stream.of(ep(j).getAlignment(), ep(j).getOriginalAlignment(), ep(j).isDirty())).toList());
    }

    @Test
    void loginTiraOVooSemFonteLegitima() {
        // Os mixins de voo ignoram a forma espiritual do wispfolk; o criativo fica.
        var jogadores = List.of(jogador(new ManasRace()), espiritual(jogador(WISPFOLK)), jogador(new ManasRace()));
        jogadores.get(2).creative = true;
        for (var jogador : jogadores) {
            // Both flags start on, so an expected false shows that login cleared it.
            jogador.getAbilities().mayfly = jogador.getAbilities().flying = true;
            entrar(jogador);
        }
        // Triples are mayfly, flying and onUpdateAbilities calls: the first two players lose both
        // flags with one update each, while the creative player keeps them and gets no update.
        assertEquals(List.of(false, false, 1, false, false, 1, true, true, 0), jogadores.stream().flatMap(j -> Stream.of(
                j.getAbilities().mayfly, j.getAbilities().flying, j.abilityUpdates)).toList());
    }

    @Test
    void formaEspiritualSegueARacaNovaMasNaoAprimoradaNemNula() {
        var jogador = jogador(WISPFOLK);
        var raca = RaceAPI.getRaceFrom(jogador);
        // The player starts with spiritual form off and not dirty; a null race must leave both
        // that way.
        raca.setRace(null, false);
        assertEquals(List.of(false, false), List.of(ep(jogador).isSpiritualForm(), ep(jogador).isDirty()));
        // A non-enhanced wispfolk race turns spiritual form on and marks the storage dirty.
        raca.setRace(new ManasRaceInstance(WISPFOLK), false);
        assertEquals(List.of(true, true), List.of(ep(jogador).isSpiritualForm(), ep(jogador).isDirty()));
        // A race outside the tag turns spiritual form off again.
        raca.setRace(new ManasRaceInstance(new ManasRace()), false);
        assertEquals(false, ep(jogador).isSpiritualForm());
    }

    @Test
    void wispfolkSemMagiculeMorre() {
        var jogador = jogador(WISPFOLK);
        // Magicule starts at 0, so the first charging tick drains health; hurt clamps at 0, so 0.0
        // only shows that the damage reached the full 20.
        assertEquals(List.of(0.0F, TensuraDamageTypes.ENERGY_DRAIN), List.of(tick(jogador), jogador.lastDamageSource.type()));
    }

    @Test
    void tickQueNaoCobra() {
        // Each of the six players below must keep full health: 0.001 magicule, creative mode, tick
        // count 25, a non-wispfolk race, a plain Player rather than a ServerPlayer, and a server
        // player in the spiritual world.
        var jogadores = List.of(jogador(WISPFOLK), jogador(WISPFOLK), jogador(WISPFOLK), jogador(new ManasRace()),
                comRaca(new Player(new Level(Level.OVERWORLD)), WISPFOLK),
                comRaca(new ServerPlayer(new Level(SkillUtils.SPIRITUAL_WORLD)), WISPFOLK));
        ep(jogadores.get(0)).setMagicule(0.001D);
        jogadores.get(1).creative = true;
        jogadores.get(2).tickCount = 5;
        jogadores.forEach(jogador -> assertEquals(20.0F, tick(jogador)));
        // Fora da forma espiritual, volta para ela e não paga.
        var jogador = jogador(WISPFOLK);
        // Posted directly rather than through tick(), so spiritual form is still off and tickCount
        // is still 0 when the handler runs.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(jogador));
        assertEquals(List.of(20.0F, true), List.of(jogador.getHealth(), ep(jogador).isSpiritualForm()));
    }

    @Test
    void wispfolkSoEMajinDepoisDeEvoluir() {
        // Only the WISPFOLK instance answers DEFAULT; an anonymous subclass of WispfolkRace still
        // gives MAJIN.
        assertEquals(List.of(DEFAULT, MAJIN), List.of(WISPFOLK.getAlignment(), new WispfolkRace() { }.getAlignment()));
    }

    @Test
    void formaEspiritualNaoDaVooAoWispfolk() {
        var wispfolk = espiritual(jogador(WISPFOLK));
        var outro = espiritual(jogador(new ManasRace()));
        // RaceUtils.canStillFly and SkillUtils.canFlyWithSkills both return isSpiritualForm(), so
        // the false pair for the wispfolk comes from the mod's changes, while the other race keeps
        // the plain result.
        assertEquals(List.of(false, false, true, true), List.of(RaceUtils.canStillFly(wispfolk),
                SkillUtils.canFlyWithSkills(wispfolk), RaceUtils.canStillFly(outro), SkillUtils.canFlyWithSkills(outro)));
    }

    @Test
    void reencarnacaoSoComAGameruleLigadaEComOPrimeiroPedidoFixo() {
        var ligada = jogador(WISPFOLK);
        var desligada = jogador(WISPFOLK);
        // ReincarnationGrants.apply draws player.random.nextInt(3) once for each wish; the
        // expected list puts the first wish at 1 and the second at the first draw of a Random
        // seeded with 3, plus one, so the fixed wish takes no draw.
        ligada.random.setSeed(3L);
        // Only this player's level has the rule off; the other level keeps the key's default of
        // true.
        desligada.serverLevel().getGameRules().set(GreatSageGameRules.SAGE_REINCARNATION, false);
        ReincarnationGrants.apply(ligada, new ReincarnationChoicePayload());
        ReincarnationGrants.apply(desligada, new ReincarnationChoicePayload());
        assertEquals(List.of(1, new Random(3L).nextInt(3) + 1), ReincarnationGrants.GRANTED.get(ligada));
        // With the rule off nothing is stored, so the map gives null.
        assertEquals(null, ReincarnationGrants.GRANTED.get(desligada));
    }

    @Test
    void cenaMostraDoisDesenhos() {
        var cena = new ReincarnationScene();
        // afterGrant itself sets draws to 3, so the expected 2 comes from the mod's change to that
        // method.
        cena.afterGrant();
        assertEquals(2, cena.draws);
    }

    @Test
    void carrosselComRacasGanhaAOpcaoAleatoria() throws Exception {
        var carrossel = new RaceCarousel();
        // With no races there is no entry at all, not even the random option.
        carrossel.load(List.of(), null);
        assertEquals(List.of(), carrossel.entries());
        carrossel.load(List.of("tensura:human"), null);
        // With one race the list has two entries, and index 1, after the race, is the random
        // option; its record toString is searched for the translation key and the colour.
        String ficha = carrossel.entries().get(1).toString();
        // If the language file were missing, getResourceAsStream would give null and the test
        // would fail.
        String textos = new String(getClass().getResourceAsStream("/assets/hce_ajustes/lang/en_us.json").readAllBytes());
        assertEquals(List.of(true, true, true), List.of(ficha.contains("=MutableComponent[key=hce_ajustes.raca.aleatoria]"),
                ficha.contains("color=11184810"), textos.contains("\"hce_ajustes.raca.aleatoria.dificuldade\"")));
    }
}
