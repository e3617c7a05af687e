package dev.imb11.snow.mixin.snowlogging;

import dev.imb11.snow.snowlogging.Snowlogging;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Level.class)
public class LevelMixin {
    /**
     * The state actually set is the one snowlogging resolves: snow over a plant snowlogs it, and a
     * state set over a snowlogged plant may restore the plant.
     */
    @ModifyVariable(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
        at = @At("HEAD"), argsOnly = true)
    private BlockState snow$setBlock(BlockState state, BlockPos pos, BlockState original, int flags) {
        return Snowlogging.setBlock((Level) (Object) this, pos, state, flags);
    }
}
