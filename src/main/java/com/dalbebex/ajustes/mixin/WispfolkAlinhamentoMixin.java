package com.dalbebex.ajustes.mixin;

import io.github.manasmods.tensura.storage.Alignment;

import org.crypticdev.stextras.race.wispfolk.WispfolkRace;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wispfolk de primeiro estágio tem alinhamento padrão; só as evoluções mantêm o seu.
 */
@Mixin(value = WispfolkRace.class, remap = false)
public abstract class WispfolkAlinhamentoMixin {

    /**
     * The check runs at HEAD and overrides the result before the original method body runs.
     */
    @Inject(method = "getAlignment", at = @At("HEAD"), cancellable = true, remap = false)
    private void hce$majinSoAposEvoluir(CallbackInfoReturnable<Alignment> cir) {
        // Só a classe exata; subclasses seguem com o alinhamento delas.
        if ((Object) getClass() == WispfolkRace.class) {
            // Returning here skips the rest of getAlignment for the base class only.
            cir.setReturnValue(Alignment.DEFAULT);
        }
    }
}
