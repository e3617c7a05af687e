/*
 * This hooks the base Item.useOn for stacks in the shovels tag and asks SnowHarvesting.useOn
 * first. A true result cancels the call and returns SUCCESS.
 */
package dev.imb11.snow.mixin.harvesting;

import dev.imb11.snow.harvesting.SnowHarvesting;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public class ShovelUseMixin {
    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void snow$harvest(UseOnContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // Other items return at once and keep their normal use.
        if (!context.getItemInHand().is(ItemTags.SHOVELS)) {
            return;
        }

        // A false result lets the original useOn run unchanged.
        if (SnowHarvesting.useOn(context)) {
            cir.setReturnValue(InteractionResult.SUCCESS);
        }
    }
}
