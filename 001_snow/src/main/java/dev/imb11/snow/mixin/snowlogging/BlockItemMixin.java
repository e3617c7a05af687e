/*
 * Gives Snowlogging.placeInto first claim on every block-item placement by hooking
 * BlockItem.placeBlock at HEAD. When it returns true, placeBlock returns true without vanilla's
 * placement running, so the caller treats the item as placed.
 */
package dev.imb11.snow.mixin.snowlogging;

import dev.imb11.snow.snowlogging.Snowlogging;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockItem.class)
public class BlockItemMixin {
    /**
     * A plant placed into snow is snowlogged instead of set, and counts as placed.
     */
    @Inject(method = "placeBlock", at = @At("HEAD"), cancellable = true)
    private void snow$placeInto(BlockPlaceContext context, BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // On false no return value is set, and vanilla's placeBlock runs with the same context and
        // state.
        if (Snowlogging.placeInto(context, state)) {
            cir.setReturnValue(true);
        }
    }
}
