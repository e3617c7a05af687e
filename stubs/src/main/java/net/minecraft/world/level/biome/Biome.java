// Stand-in for Minecraft's Biome: a base temperature and whether it has precipitation, with vanilla's snow rules.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Biome {
	private final float baseTemperature;
	private final boolean hasPrecipitation;

	public Biome(float baseTemperature, boolean hasPrecipitation) {
		this.baseTemperature = baseTemperature;
		this.hasPrecipitation = hasPrecipitation;
	}

	public float getBaseTemperature() {
		return baseTemperature;
	}

	public boolean hasPrecipitation() {
		return hasPrecipitation;
	}

	/** Cools by 0.05 per 40 blocks above 17 blocks over sea level. */
	public float getTemperature(BlockPos pos, int seaLevel) {
		int snowLine = seaLevel + 17;
		return pos.getY() > snowLine ? baseTemperature - (pos.getY() - snowLine) * 0.05F / 40.0F : baseTemperature;
	}

	public boolean warmEnoughToRain(BlockPos pos, int seaLevel) {
		return getTemperature(pos, seaLevel) >= 0.15F;
	}

	public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
		return !warmEnoughToRain(pos, seaLevel);
	}

	public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
		return !hasPrecipitation ? Precipitation.NONE : coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
	}

	/** Vanilla's check for a snow layer forming at pos: cold, dark enough, and air or snow that a layer can stand in. */
	public boolean shouldSnow(LevelReader level, BlockPos pos) {
		if (warmEnoughToRain(pos, level.getSeaLevel()) || !level.isInsideBuildHeight(pos.getY())
				|| level.getBrightness(LightLayer.BLOCK, pos) >= 10) {
			return false;
		}
		BlockState state = level.getBlockState(pos);
		return (state.isAir() || state.is(Blocks.SNOW)) && Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
	}

	public enum Precipitation {
		NONE, RAIN, SNOW
	}
}
