/*
 * Answers precipitation, rain-warmth and base-temperature questions for Snow. Each question goes
 * to Serene Seasons hooks when that mod is loaded and to the vanilla Biome methods otherwise.
 * Every public method checks LOADED before touching the nested Access class. The JVM loads a
 * nested class only when it is first used, so the Serene Seasons types are never resolved when the
 * mod is absent.
 */
package dev.imb11.snow.compat;

import cc.cassian.mru.Platform;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import sereneseasons.init.ModConfig;
import sereneseasons.init.ModTags;
import sereneseasons.season.SeasonHooks;

/**
 * Adapter over Serene Seasons.
 *
 * <p>All season reasoning stays behind the calls in this class; the rest of Snow
 * sees endpoints (precipitation, warm-enough, base temperature).
 */
public final class SeasonCompat {

    /**
     * Read once, when the class is initialised; the whole adapter keys off this flag, so the
     * choice cannot change within a run.
     */
    public static final boolean LOADED = Platform.INSTANCE.isLoaded("sereneseasons");

    public static Biome.Precipitation precipitationAt(LevelReader level, Biome biome, BlockPos pos) {
        return LOADED
                ? Access.precipitationAt(level, biome, pos)
                : biome.getPrecipitationAt(pos, level.getSeaLevel());
    }

    public static boolean warmEnoughToRain(LevelReader level, Biome biome, BlockPos pos) {
        return LOADED
                ? Access.warmEnoughToRain(level, biome, pos)
                : biome.warmEnoughToRain(pos, level.getSeaLevel());
    }

    public static float baseTemperature(Level level, Holder<Biome> biome) {
        float vanilla = biome.value().getBaseTemperature();
        // The vanilla temperature is read first because both branches need it: the seasonal path
        // adjusts it and the plain path returns it as is.
        return LOADED ? Access.baseTemperature(level, biome, vanilla) : vanilla;
    }

    /**
     * Serene Seasons types live here, so the class loads only when Serene Seasons
     * is present.
     */
    private static final class Access {
        private static Biome.Precipitation precipitationAt(LevelReader level, Biome biome, BlockPos pos) {
            return SeasonHooks.getPrecipitationAtTickIceAndSnowHook(level, biome, pos, level.getSeaLevel());
        }

        private static boolean warmEnoughToRain(LevelReader level, Biome biome, BlockPos pos) {
            return SeasonHooks.shouldFreezeWarmEnoughToRainHook(biome, pos, level.getSeaLevel(), level);
        }

        private static float baseTemperature(Level level, Holder<Biome> biome, float vanilla) {
            // Worlds without seasons return vanilla before any season state is queried.
            if (!SeasonHelper.hasSeasons(level)) return vanilla;
            // Warm, tropical and blacklisted biomes keep their vanilla temperature.
            if (vanilla > 0.8f
                    || biome.is(ModTags.Biomes.TROPICAL_BIOMES)
                    || biome.is(ModTags.Biomes.BLACKLISTED_BIOMES)) return vanilla;

            Season.SubSeason season = SeasonHelper.getSeasonState(level).getSubSeason();
            float adjustment = ModConfig.seasons.getSeasonProperties(season).biomeTempAdjustment();
            // Clamped to the range -0.5 to 2.0; for example, vanilla 0.5 with an adjustment of
            // -1.2 gives -0.7, which is returned as -0.5.
            return Mth.clamp(vanilla + adjustment, -0.5f, 2.0f);
        }
    }
}
