package com.dalbebex.ajustes;

import java.lang.reflect.Constructor;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * A ficha da opção "Aleatória" que o carrossel da escolha de raça ganha.
 *
 * A classe da ficha é privada dentro do GreatSage, então é criada por reflexão.
 */
public final class OpcaoAleatoria {

    /**
     * The nested class is named in binary form with the dollar sign, as Class.forName expects.
     */
    private static final String CLASSE = "dev.dedek.greatsage.client.RaceCarousel$Info";

    // Cinza.
    private static final int COR = 0xAAAAAA;

    private static Constructor<?> construtor;
    private static boolean tentado;

    private OpcaoAleatoria() {
    }

    /**
     * A ficha, ou null se o construtor não foi encontrado ou falhou.
     */
    public static synchronized Object ficha() {
        // Lookup is attempted only once, even if it fails; after that a missing constructor keeps
        // returning null with no retry.
        if (!tentado) {
            tentado = true;
            try {
                // O construtor é achado pelo número de parâmetros.
                for (Constructor<?> candidato : Class.forName(CLASSE).getDeclaredConstructors()) {
                    // The first declared constructor with ten parameters is taken, so a change in
                    // its signature makes the arguments below mismatch.
                    if (candidato.getParameterCount() == 10) {
                        candidato.setAccessible(true);
                        construtor = candidato;
                        break;
                    }
                }
            } catch (Throwable ignorado) {
                construtor = null;
            }
        }
        if (construtor == null) {
            return null;
        }
        try {
            // The argument order must match that constructor: three texts, the color, four
            // doubles, another text, and a list.
            return construtor.newInstance(
                    Component.translatable("hce_ajustes.raca.aleatoria"),
                    Component.translatable("hce_ajustes.raca.aleatoria.desc"),
                    Component.translatable("hce_ajustes.raca.aleatoria.dificuldade"),
                    COR,
                    0.0D, 0.0D, 0.0D, 0.0D,
                    Component.translatable("hce_ajustes.raca.aleatoria.dificuldade"),
                    List.of());
        } catch (Throwable ignorado) {
            return null;
        }
    }
}
