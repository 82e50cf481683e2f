/*
 * Changes the two nextWish calls inside ReincarnationGrants.apply: the first is replaced by a
 * fixed 1, and the second keeps its roll but adds one. require = 0 lets the game load with no
 * error when a target is not found.
 */
package com.dalbebex.ajustes.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Ajusta os pedidos que o GreatSage sorteia na reencarnação.
 */
@Mixin(targets = "dev.dedek.greatsage.server.ReincarnationGrants", remap = false)
@Pseudo
public abstract class GreatSageDesenhosMixin {

    // O primeiro pedido não é sorteado: sempre 1.
    @WrapOperation(
            method = "apply",
            at = @At(value = "INVOKE", target = "Ldev/dedek/greatsage/server/ReincarnationGrants;nextWish(Lnet/minecraft/server/level/ServerPlayer;)I",
                    ordinal = 0, remap = false),
            remap = false,
            require = 0
    )
    private static int hce$semPedidoDeUnica(ServerPlayer jogador, Operation<Integer> original) {
        // original is never called, so this slot gets no roll.
        return 1;
    }

    // O segundo pedido é sorteado normalmente e deslocado em um.
    @WrapOperation(
            method = "apply",
            at = @At(value = "INVOKE", target = "Ldev/dedek/greatsage/server/ReincarnationGrants;nextWish(Lnet/minecraft/server/level/ServerPlayer;)I",
                    ordinal = 1, remap = false),
            remap = false,
            require = 0
    )
    private static int hce$doisDesenhosSemUnica(ServerPlayer jogador, Operation<Integer> original) {
        // The roll is shifted by exactly one: a result of 0 becomes 1, and 2 becomes 3.
        return original.call(jogador) + 1;
    }
}
