package dev.imb11.snow.gametest;

import dev.imb11.snow.accumulation.SnowAccumulation;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.snowlogging.Snowlogging;

import java.util.List;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import sereneseasons.api.season.Season;
import sereneseasons.season.SeasonHandler;
import sereneseasons.season.SeasonTime;

/**
 * The SereneSeasons wiring end to end: winter snowfall in plains, nothing in summer, layers
 * stacking up to the biome target, winter snow snowlogging a plant, and seasonal melting.
 */
public class SeasonTests {

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
            // Winter turns rain in plains into snow.
            new SnowGameTests.TestDefinition("seasons/winter_plains_snow", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100,
                SeasonTests::winterPlainsSnow),
            // In summer the same weather leaves no snow.
            new SnowGameTests.TestDefinition("seasons/summer_plains_dry", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100,
                SeasonTests::summerPlainsDry),
            // Ice Spikes stacks the accumulation up to its biome target under the weather, not a single
            // layer.
            new SnowGameTests.TestDefinition("seasons/layers_stack", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100,
                SeasonTests::layersStack),
            // Winter snowfall snowlogs a plant instead of replacing it.
            new SnowGameTests.TestDefinition("seasons/winter_snowlogs", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100,
                SeasonTests::winterSnowlogs),
            // Late spring is a warm sub-season: a random tick melts a layer.
            new SnowGameTests.TestDefinition("seasons/spring_melts", SnowTestEnvironments.WARM_MELTING, SnowTestHelper.PLATFORM, 20,
                SeasonTests::springMelts),
            // Mid-winter keeps its snow even with warm melting on.
            new SnowGameTests.TestDefinition("seasons/winter_keeps_snow", SnowTestEnvironments.WARM_MELTING, SnowTestHelper.PLATFORM, 20,
                SeasonTests::winterKeepsSnow)
        );
    }

    private static void winterPlainsSnow(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        season(helper, Season.SubSeason.MID_WINTER);

        whenRaining(helper, () -> {
            snow(helper);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        });
    }

    private static void summerPlainsDry(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        season(helper, Season.SubSeason.MID_SUMMER);

        whenRaining(helper, () -> {
            snow(helper);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 0);
        });
    }

    private static void layersStack(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        season(helper, Season.SubSeason.MID_WINTER);
        // Read after the biome and season are set, so the target matches the conditions the
        // weather runs under.
        int target = SnowAccumulation.target(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
        helper.assertTrue(target > 1, "Ice Spikes should accumulate more than one layer");

        whenRaining(helper, () -> {
            snow(helper);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, target);
        });
    }

    private static void winterSnowlogs(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        season(helper, Season.SubSeason.MID_WINTER);
        // Grass under the poppy gives it ground it can stand on.
        helper.setBlock(SnowTestHelper.SURFACE.below(), Blocks.GRASS_BLOCK);
        helper.setBlock(SnowTestHelper.SURFACE, Blocks.POPPY);

        whenRaining(helper, () -> {
            snow(helper);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
            // plantAt can return null when nothing is snowlogged, so it is checked before use.
            var plant = Snowlogging.plantAt(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
            helper.assertTrue(plant != null && plant.is(Blocks.POPPY), "Poppy should be snowlogged by winter snowfall");
        });
    }

    private static void springMelts(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        season(helper, Season.SubSeason.LATE_SPRING);

        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 3);
        helper.randomTick(SnowTestHelper.SURFACE);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 2);

        helper.succeed();
    }

    private static void winterKeepsSnow(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        season(helper, Season.SubSeason.MID_WINTER);

        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 3);
        helper.randomTick(SnowTestHelper.SURFACE);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 3);

        helper.succeed();
    }

    // ====================================================================================
    // Season and weather driving
    // ====================================================================================

    /** Moves the season cycle to the start of the given sub-season. */
    private static void season(GameTestHelper helper, Season.SubSeason subSeason) {
        // The cycle position becomes the sub-season's ordinal times one sub-season's length, so a
        // sub-season with ordinal 2 starts two lengths in.
        SeasonHandler.getSeasonSavedData(helper.getLevel()).seasonCycleTicks = subSeason.ordinal() * SeasonTime.ZERO.getSubSeasonDuration();
    }

    /** Runs precipitation ticks on the surface column. */
    private static void snow(GameTestHelper helper) {
        // 1024 ticks so accumulation that builds up over many ticks can reach its full target,
        // which layersStack relies on.
        for (int i = 0; i < 1024; i++) {
            helper.tickPrecipitation(SnowTestHelper.SURFACE);
        }
    }

    private static void whenRaining(GameTestHelper helper, Runnable assertions) {
        // The assertions run only once rain is seen; if it never comes, the test's maxTicks ends
        // the wait.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(helper.getLevel().isRaining(), "Rain should be falling"))
                .thenExecute(assertions)
                .thenSucceed();
    }

}
