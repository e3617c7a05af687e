package dev.imb11.snow.client.frost;

import dev.imb11.snow.frost.FrostableLeaves;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

public final class LeafFrost {
	// Leaves start to frost below this temperature.
	private static final float SNOW_TEMPERATURE = 0.15F;
	// Temperature drop below SNOW_TEMPERATURE over which frost reaches full weight.
	private static final float FROST_RANGE = SNOW_TEMPERATURE - 0.05F;

	public static float weight(BlockAndTintGetter level, BlockState state, BlockPos pos) {
		// Non-frostable states return 0 before any biome lookup.
		if (!FrostableLeaves.contains(state)) {
			return 0.0F;
		}

		float temperature = BiomeTemperatureResolver.temperatureAt(level, pos, FrostWeather.INSTANCE.seaLevel());

		// Temperature 0.15 or above gives 0, 0.10 gives 0.5, and 0.05 or below gives full weight.
		return Mth.clamp((SNOW_TEMPERATURE - temperature) / FROST_RANGE, 0.0F, 1.0F);
	}
}
