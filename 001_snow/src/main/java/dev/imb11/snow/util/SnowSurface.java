/*
 * Decides whether snow may settle at a position: it needs snowy precipitation from SeasonCompat, a
 * height inside build limits, block light below 10, and air, snow or a snowloggable block where a
 * snow layer can survive.
 */
package dev.imb11.snow.util;

import dev.imb11.snow.compat.SeasonCompat;
import dev.imb11.snow.snowlogging.Snowlogging;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SnowSurface {
	public static boolean shouldSnow(Biome biome, LevelReader level, BlockPos pos) {
		return shouldSnow(biome, level, pos, false);
	}

	public static boolean shouldSnow(Biome biome, LevelReader level, BlockPos pos, boolean vanilla) {
		// With vanilla true, every other check is skipped and the result is true.
		if (vanilla) {
			return true;
		}

		if (SeasonCompat.precipitationAt(level, biome, pos) != Biome.Precipitation.SNOW
				|| !level.isInsideBuildHeight(pos.getY())
				|| level.getBrightness(LightLayer.BLOCK, pos) >= 10) {
			return false;
		}

		BlockState state = level.getBlockState(pos);
		// Survival is tested with a default single-layer snow state, so the support below decides
		// even where snow already lies.
		return (state.isAir() || state.is(Blocks.SNOW) || Snowlogging.canSnowlog(state))
				&& Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
	}
}
