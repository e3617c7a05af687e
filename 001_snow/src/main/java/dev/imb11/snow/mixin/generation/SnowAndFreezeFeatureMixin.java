package dev.imb11.snow.mixin.generation;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.imb11.snow.canopy.CanopySnow;
import dev.imb11.snow.generation.SnowGeneration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.SnowAndFreezeFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(SnowAndFreezeFeature.class)
public class SnowAndFreezeFeatureMixin {
    /**
     * Every column's top also gets snow under any canopy hanging there.
     */
    @ModifyExpressionValue(method = "place", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/WorldGenLevel;getHeightmapPos(Lnet/minecraft/world/level/levelgen/Heightmap$Types;Lnet/minecraft/core/BlockPos;)Lnet/minecraft/core/BlockPos;"))
    private BlockPos snow$canopy(BlockPos top, @Local(argsOnly = true) WorldGenLevel level) {
        CanopySnow.generate(level, top);
        return top;
    }

    /**
     * The first setBlock is the snow at the column's top: the mod's profile places it when it can,
     * vanilla's single layer only where it can't.
     */
    @WrapOperation(method = "place", at = @At(value = "INVOKE", ordinal = 0,
        target = "Lnet/minecraft/world/level/WorldGenLevel;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"))
    private boolean snow$generate(WorldGenLevel level, BlockPos top, BlockState state, int flags, Operation<Boolean> original) {
        return SnowGeneration.place(level, top, Block.UPDATE_CLIENTS) || original.call(level, top, state, flags);
    }
}
