package com.dalbebex.ajustes.mixin;

import com.dalbebex.ajustes.OpcaoAleatoria;

import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Acrescenta a opção "Aleatória" ao carrossel da escolha de raça.
 */
@Mixin(targets = "dev.dedek.greatsage.client.RaceCarousel", remap = false)
@Pseudo
public abstract class GreatSageCarrosselMixin {

    @Shadow(remap = false)
    @Final
    private List<Object> races;

    // Depois que o carrossel monta as fichas dele, anexa a nossa — só se a lista não estiver vazia.
    @Inject(method = "load", at = @At("RETURN"), remap = false, require = 0)
    private void hce$fichaDeSorteio(List<?> dadosDasRacas, Player jogador, CallbackInfo ci) {
        // With an empty carousel no random entry is added, so it never appears alone.
        if (races.isEmpty()) {
            return;
        }
        Object ficha = OpcaoAleatoria.ficha();
        if (ficha != null) {
            // The add relies on the list being mutable; if the lookup failed, the carousel is
            // shown unchanged.
            races.add(ficha);
        }
    }
}
