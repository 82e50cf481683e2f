package com.dalbebex.ajustes;

import static io.github.manasmods.tensura.storage.Alignment.DEFAULT;
import static io.github.manasmods.tensura.storage.Alignment.MAJIN;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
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

import net.minecraft.server.level.ServerLevel;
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
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Cada tarefa do mod, no jogo que o FMLLoader carrega com os mixins aplicados. */
class HceAjustesTest {

    /** Sobe o jogo uma vez e faz o JUnit carregar os testes por ele. */
    public static class Sessao implements LauncherSessionListener {

        @Override
        public void launcherSessionOpened(LauncherSession sessao) {
            Thread.currentThread().setContextClassLoader(FMLLoader.boot());
        }
    }

    static final WispfolkRace WISPFOLK = new WispfolkRace();

    static {
        TensuraRaceTags.SPAWN_AS_SPIRITUAL.members().add(WISPFOLK);
    }

    // Aprimorada: a forma espiritual fica como cada teste a põe.
    static <T extends Player> T comRaca(T jogador, ManasRace raca) {
        RaceAPI.getRaceFrom(jogador).setRace(new ManasRaceInstance(raca), true);
        return jogador;
    }

    static ServerPlayer jogador(ManasRace raca) {
        return comRaca(new ServerPlayer(new ServerLevel(Level.OVERWORLD)), raca);
    }

    static IExistence ep(Player jogador) {
        return TensuraStorages.getExistenceFrom(jogador);
    }

    // Wispfolk em forma espiritual, sem magicule, num tick que cobra.
    static <T extends Player> T aCobrar(T jogador) {
        ep(comRaca(jogador, WISPFOLK)).setSpiritualForm(true);
        jogador.tickCount = 20;
        return jogador;
    }

    static <T extends Player> T tick(T jogador) {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(jogador));
        return jogador;
    }

    @Test
    void modCarregaComOsSeteMixins() {
        assertEquals(1, RaceEvents.SET_RACE.listeners().size());
        assertEquals(7, Stream.of(WispfolkRace.class, RaceUtils.class, SkillUtils.class, ReincarnationGrants.class,
                        ReincarnationScene.class, RaceCarousel.class).flatMap(alvo -> Stream.of(alvo.getDeclaredMethods()))
                .filter(metodo -> metodo.isAnnotationPresent(MixinMerged.class))
                .map(metodo -> metodo.getAnnotation(MixinMerged.class).mixin()).distinct().count());
    }

    @Test
    void loginTiraOMajinSoDoWispfolkDePrimeiroEstagio() {
        var wispfolk = jogador(WISPFOLK);
        var evolucao = jogador(new WispfolkRace() { });
        var soUmMajin = jogador(WISPFOLK);
        for (var jogador : List.of(wispfolk, evolucao, soUmMajin)) {
            ep(jogador).setAlignment(MAJIN);
            ep(jogador).setOriginalAlignment(jogador == soUmMajin ? DEFAULT : MAJIN);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(jogador));
        }
        assertEquals(List.of(DEFAULT, DEFAULT, true, MAJIN, false, MAJIN, false), List.of(ep(wispfolk).getAlignment(),
                ep(wispfolk).getOriginalAlignment(), ep(wispfolk).isDirty(), ep(evolucao).getAlignment(),
                ep(evolucao).isDirty(), ep(soUmMajin).getAlignment(), ep(soUmMajin).isDirty()));
    }

    @Test
    void loginTiraOVooSemFonteLegitima() {
        // O wispfolk só voa pela forma espiritual, que os mixins de voo não contam; o criativo fica.
        var criativo = jogador(new ManasRace());
        criativo.creative = true;
        for (var jogador : List.of(jogador(new ManasRace()), aCobrar(jogador(WISPFOLK)), criativo)) {
            jogador.getAbilities().mayfly = jogador.getAbilities().flying = true;
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(jogador));
            boolean fica = jogador == criativo;
            assertEquals(List.of(fica, fica, fica ? 0 : 1), List.of(jogador.getAbilities().mayfly,
                    jogador.getAbilities().flying, jogador.abilityUpdates));
        }
    }

    @Test
    void formaEspiritualSegueARacaNovaMasNaoANula() {
        var jogador = jogador(new ManasRace());
        RaceAPI.getRaceFrom(jogador).setRace(null, false);
        assertEquals(false, ep(jogador).isDirty());
        RaceAPI.getRaceFrom(jogador).setRace(new ManasRaceInstance(WISPFOLK), false);
        assertEquals(List.of(true, true), List.of(ep(jogador).isSpiritualForm(), ep(jogador).isDirty()));
        RaceAPI.getRaceFrom(jogador).setRace(new ManasRaceInstance(new ManasRace()), false);
        assertEquals(false, ep(jogador).isSpiritualForm());
    }

    @Test
    void wispfolkSemMagiculeMorre() {
        var jogador = tick(aCobrar(jogador(WISPFOLK)));
        assertEquals(List.of(0.0F, TensuraDamageTypes.ENERGY_DRAIN), List.of(jogador.getHealth(), jogador.lastDamageSource.type()));
    }

    @Test
    void tickQueNaoCobra() {
        // Fora da forma espiritual, o wispfolk volta para ela e só paga num tick seguinte.
        List<Consumer<ServerPlayer>> casos = List.of(j -> ep(j).setSpiritualForm(false), j -> ep(j).setMagicule(0.001D),
                j -> j.creative = true, j -> j.invulnerable = true, j -> j.tickCount = 25, j -> comRaca(j, new ManasRace()));
        for (var caso : casos) {
            var jogador = aCobrar(jogador(WISPFOLK));
            caso.accept(jogador);
            assertEquals(List.of(20.0F, true), List.of(tick(jogador).getHealth(), ep(jogador).isSpiritualForm()));
        }
        var cliente = tick(aCobrar(new Player(new Level(Level.OVERWORLD))));
        var noMundoEspiritual = tick(aCobrar(new ServerPlayer(new ServerLevel(SkillUtils.SPIRITUAL_WORLD))));
        assertEquals(List.of(20.0F, 20.0F), List.of(cliente.getHealth(), noMundoEspiritual.getHealth()));
    }

    @Test
    void wispfolkSoEMajinDepoisDeEvoluir() {
        assertEquals(List.of(DEFAULT, MAJIN), List.of(WISPFOLK.getAlignment(), new WispfolkRace() { }.getAlignment()));
    }

    @Test
    void formaEspiritualNaoDaVooAoWispfolk() {
        var wispfolk = aCobrar(jogador(WISPFOLK));
        var outro = jogador(new ManasRace());
        ep(outro).setSpiritualForm(true);
        assertEquals(List.of(false, false, true, true), List.of(RaceUtils.canStillFly(wispfolk),
                SkillUtils.canFlyWithSkills(wispfolk), RaceUtils.canStillFly(outro), SkillUtils.canFlyWithSkills(outro)));
    }

    @Test
    void reencarnacaoRecusadaComAGameruleDesligada() {
        var jogador = jogador(WISPFOLK);
        jogador.serverLevel().getGameRules().set(GreatSageGameRules.SAGE_REINCARNATION, false);
        ReincarnationGrants.apply(jogador, new ReincarnationChoicePayload());
        assertEquals(null, ReincarnationGrants.GRANTED.get(jogador));
    }

    @Test
    void primeiroPedidoE1ESegundoESorteadoMais1() {
        // Com a gamerule ligada; o primeiro sorteio do jogador vai para o segundo pedido.
        var jogador = jogador(WISPFOLK);
        jogador.random.setSeed(7L);
        ReincarnationGrants.apply(jogador, new ReincarnationChoicePayload());
        assertEquals(List.of(1, new Random(7L).nextInt(3) + 1), ReincarnationGrants.GRANTED.get(jogador));
    }

    @Test
    void cenaMostraDoisDesenhos() {
        var cena = new ReincarnationScene();
        cena.afterGrant();
        assertEquals(2, cena.draws);
    }

    @Test
    void carrosselComRacasGanhaAOpcaoAleatoria() throws Exception {
        var carrossel = new RaceCarousel();
        carrossel.load(List.of(), null);
        assertEquals(List.of(), carrossel.entries());
        carrossel.load(List.of("tensura:human"), null);
        String ficha = carrossel.entries().get(1).toString();
        String textos = new String(getClass().getResourceAsStream("/assets/hce_ajustes/lang/en_us.json").readAllBytes());
        assertEquals(List.of(true, true, true), List.of(ficha.contains("=MutableComponent[key=hce_ajustes.raca.aleatoria]"),
                ficha.contains("color=11184810"), textos.contains("\"hce_ajustes.raca.aleatoria.dificuldade\"")));
    }
}
