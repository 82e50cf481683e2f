/*
 * Wraps the isSpiritualForm call inside RaceUtils.canStillFly, so being in spiritual form counts
 * toward flight only for players who are not first-stage wispfolk. FormaEspiritual keeps those
 * players in spiritual form, and this wrapper stops that from letting them fly.
 */
package com.dalbebex.ajustes.mixin;

import com.dalbebex.ajustes.HceAjustes;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import io.github.manasmods.tensura.race.RaceUtils;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Em canStillFly, a forma espiritual não garante voo a wispfolk de primeiro estágio.
 */
@Mixin(value = RaceUtils.class, remap = false)
public abstract class VooRaceUtilsMixin {

    @WrapOperation(
            method = "canStillFly",
            at = @At(value = "INVOKE",
                     target = "Lio/github/manasmods/tensura/storage/ep/IExistence;isSpiritualForm()Z",
                     remap = false),
            remap = false
    )
    private static boolean hce$formaEspiritualNaoVoa(IExistence ep, Operation<Boolean> original, @Local(argsOnly = true) Player jogador) {
        // If the original result is false, the wispfolk check is skipped. If it is true, a
        // first-stage wispfolk still gets false.
        return original.call(ep) && !HceAjustes.wispfolkPrimeiroEstagio(jogador);
    }
}
