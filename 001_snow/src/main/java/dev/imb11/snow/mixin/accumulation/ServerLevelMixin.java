package dev.imb11.snow.mixin.accumulation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.imb11.snow.accumulation.SnowAccumulation;
import dev.imb11.snow.canopy.CanopySnow;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes snowfall through the mod: the column's snow check, and snow under a canopy while it rains.
 */
@Mixin(ServerLevel.class)
public class ServerLevelMixin {
    /**
     * Vanilla's answer goes through SnowAccumulation, which may accumulate here itself and then tells
     * vanilla not to place its own layer.
     */
    @WrapOperation(method = "tickPrecipitation", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/biome/Biome;shouldSnow(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z"))
    private boolean snow$snowfall(Biome biome, LevelReader level, BlockPos top, Operation<Boolean> original) {
        return SnowAccumulation.snowfall((ServerLevel) (Object) this, biome, top, original.call(biome, level, top));
    }

    /**
     * The tail is only reached while it rains; the column's top is the heightmap position.
     */
    @Inject(method = "tickPrecipitation", at = @At("TAIL"))
    private void snow$canopySnowfall(BlockPos pos, CallbackInfo ci, @Local(ordinal = 1) BlockPos top) {
        CanopySnow.snowfall((ServerLevel) (Object) this, top);
    }
}
