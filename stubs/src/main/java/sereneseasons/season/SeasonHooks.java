// Stand-in for Serene Seasons' SeasonHooks: vanilla's rain/snow checks with the biome temperature moved by the season.
package sereneseasons.season;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import sereneseasons.api.season.SeasonHelper;
import sereneseasons.init.ModConfig;
import sereneseasons.init.ModTags;

public final class SeasonHooks {
	public static Biome.Precipitation getPrecipitationAtTickIceAndSnowHook(LevelReader level, Biome biome, BlockPos pos, int seaLevel) {
		if (!biome.hasPrecipitation()) return Biome.Precipitation.NONE;
		return getBiomeTemperature(level, biome, pos, seaLevel) < 0.15F ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN;
	}

	public static boolean shouldFreezeWarmEnoughToRainHook(Biome biome, BlockPos pos, int seaLevel, LevelReader level) {
		return getBiomeTemperature(level, biome, pos, seaLevel) >= 0.15F;
	}

	/** Biomes warmer than 0.8, tropical or blacklisted, and levels without seasons keep the vanilla temperature. */
	public static float getBiomeTemperature(LevelReader level, Biome biome, BlockPos pos, int seaLevel) {
		float temperature = biome.getTemperature(pos, seaLevel);
		if (!(level instanceof Level world) || !SeasonHelper.hasSeasons(world) || biome.getBaseTemperature() > 0.8F) return temperature;
		Registry<Biome> biomes = world.registryAccess().lookupOrThrow(Registries.BIOME);
		boolean exempt = biomes.getResourceKey(biome).flatMap(key -> biomes.get(key))
			.map(holder -> holder.is(ModTags.Biomes.TROPICAL_BIOMES) || holder.is(ModTags.Biomes.BLACKLISTED_BIOMES)).orElse(false);
		if (exempt) return temperature;
		float adjustment = ModConfig.seasons.getSeasonProperties(SeasonHelper.getSeasonState(world).getSubSeason()).biomeTempAdjustment();
		return Mth.clamp(temperature + adjustment, -0.5F, 2.0F);
	}
}
