/*
 * Widens BlockState.canBeReplaced(BlockPlaceContext) so the two snowlogging cases count as
 * replaceable. The check runs at HEAD and only ever forces true, never false. Every other state
 * therefore keeps vanilla's answer.
 */
package dev.imb11.snow.mixin.snowlogging;

import dev.imb11.snow.snowlogging.Snowlogging;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public class BlockStateBaseMixin {
    /**
     * Snow may be placed into a snowloggable plant, and a plant into snow.
     */
    @Inject(method = "canBeReplaced(Lnet/minecraft/world/item/context/BlockPlaceContext;)Z", at = @At("HEAD"), cancellable = true)
    private void snow$canBeReplaced(BlockPlaceContext context, CallbackInfoReturnable<Boolean> cir) {
        // The mixin's this is the BlockStateBase being asked; it is cast through Object to the
        // BlockState type that Snowlogging's checks take.
        BlockState state = (BlockState) (Object) this;
        // Either check alone is enough: canPlaceInto covers snow going into a plant, and
        // canPlantInto covers a plant going into snow.
        if (Snowlogging.canPlaceInto(state, context) || Snowlogging.canPlantInto(state, context)) {
            cir.setReturnValue(true);
        }
    }
}
