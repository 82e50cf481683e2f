package com.dalbebex.ajustes.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Mostra dois desenhos em vez de três na cena de reencarnação do cliente.
 */
@Mixin(targets = "dev.dedek.greatsage.client.ReincarnationScene", remap = false)
@Pseudo
public abstract class GreatSageCenaClienteMixin {

    /**
     * Every int constant 3 in afterGrant becomes 2, not just one of them.
     */
    @ModifyConstant(method = "afterGrant", constant = @Constant(intValue = 3), remap = false, require = 0)
    private int hce$doisDesenhos(int original) {
        // The incoming value is ignored.
        return 2;
    }
}
