/*
 * Stops ReincarnationGrants.apply at its start whenever the SAGE_REINCARNATION game rule is off,
 * so the server ignores the choice whatever the client sends.
 */
package com.dalbebex.ajustes.mixin;

import dev.dedek.greatsage.GreatSageGameRules;
import dev.dedek.greatsage.network.ReincarnationChoicePayload;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Não aplica a escolha de reencarnação quando a gamerule SAGE_REINCARNATION está desligada,
 * mesmo que o cliente envie o pedido.
 */
@Mixin(targets = "dev.dedek.greatsage.server.ReincarnationGrants", remap = false)
@Pseudo
public abstract class GreatSageReencarnacaoMixin {

    /**
     * Cancelling at HEAD skips the whole method body, so nothing from the choice is applied.
     */
    @Inject(method = "apply", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
    private static void hce$semDesejoComGameruleDesligado(ServerPlayer jogador, ReincarnationChoicePayload escolha, CallbackInfo ci) {
        // The rule is read from the player's level on every call, so changing it takes effect from
        // the next request.
        if (!jogador.serverLevel().getGameRules().getBoolean(GreatSageGameRules.SAGE_REINCARNATION)) {
            ci.cancel();
        }
    }
}
