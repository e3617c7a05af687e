/*
 * Registers game tests for snow accumulation. Each definition pairs a name, an environment, a
 * structure and a method. The methods drive SnowAccumulation directly or through precipitation
 * ticks, then assert layer counts at SnowTestHelper.SURFACE. The fill helper forces FILL_ATTEMPTS
 * accumulation calls so the column reaches whatever target SnowAccumulation.target reports.
 * target() queries that same value, so assertions follow the profile and gamerule rather than
 * hard-coded depths.
 */
package dev.imb11.snow.gametest;

import dev.imb11.snow.accumulation.SnowAccumulation;
import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.util.SnowColumn;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class AccumulationTests {

    /**
     * High enough that the column tops out before the loop ends; the assertions expect the exact
     * target, so too few attempts would fail them.
     */
    private static final int FILL_ATTEMPTS = 1024;
    /**
     * Absolute slack allowed between the pig's Y and the snow surface height.
     */
    private static final double TOLERANCE = 1e-5;

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
                new SnowGameTests.TestDefinition("accumulation/profiles", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20, AccumulationTests::profiles),
                new SnowGameTests.TestDefinition("accumulation/snowfall_hook", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100, AccumulationTests::snowfallHook),
                new SnowGameTests.TestDefinition("accumulation/vanilla_fallback", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20, AccumulationTests::vanillaFallback),
                new SnowGameTests.TestDefinition("accumulation/gamerule_cap", SnowTestEnvironments.SNOWFALL_CAPPED, SnowTestHelper.PLATFORM, 20, AccumulationTests::gameruleCap),
                new SnowGameTests.TestDefinition("accumulation/pushes_entities", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20, AccumulationTests::pushesEntities),
                new SnowGameTests.TestDefinition("accumulation/priority", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20, AccumulationTests::priority)
        );
    }

    /**
     * Every profiled biome accumulates what its profile promises: one tick on a
     * bare surface stays within the rate, and a long enough snowfall reaches the
     * target.
     */
    private static void profiles(GameTestHelper helper) {
        for (Holder<Biome> biome : SnowTestHelper.profiledBiomes(helper)) {
            SnowProfile profile = SnowTestHelper.setBiome(helper, biome);
            String name = biome.getRegisteredName();

            // Cleared before each biome so layers from the previous iteration do not count toward
            // this one.
            SnowTestHelper.clear(helper, SnowTestHelper.SURFACE);
            int target = target(helper);
            helper.assertValueInBetween(profile.minLayers(), target, SnowColumn.MAX_LAYERS, name + " accumulation target");

            SnowAccumulation.accumulate(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
            // Upper bound for a single tick: the rate rounded up, but never past the target. A
            // rate of 1.5 with a target of 4 allows up to 2 layers.
            int highest = Math.min(target, Mth.ceil(profile.accumulationRate()));
            helper.assertValueInBetween(1, SnowTestHelper.layers(helper, SnowTestHelper.SURFACE),
                    highest, name + " layers after one snowfall tick");

            fill(helper);
            // A profile with a positive rate must end exactly at the target after filling; a zero
            // rate must leave no snow.
            int expectedMax = profile.accumulationRate() > 0 ? target : 0;
            helper.assertValueEqual(SnowTestHelper.layers(helper, SnowTestHelper.SURFACE), expectedMax, name + " maximum layers");
        }

        helper.succeed();
    }

    /** A real snowfall rather than forced accumulation: the precipitation tick reaches the hook. */
    private static void snowfallHook(GameTestHelper helper) {
        SnowProfile profile = SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        helper.assertTrue(profile.minLayers() > 1, "Ice Spikes should accumulate more than one layer");
        int target = target(helper);

        // Waits for rain before ticking, since the precipitation tick only places snow while the
        // level is raining.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(helper.getLevel().isRaining(), "Rain should be falling"))
                .thenExecute(() -> {
                    for (int i = 0; i < FILL_ATTEMPTS; i++) {
                        helper.tickPrecipitation(SnowTestHelper.SURFACE);
                    }

                    SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, target);
                })
                .thenSucceed();
    }

    private static void vanillaFallback(GameTestHelper helper) {
        // Uses the plain helper setBiome, so no profile is returned; after filling, exactly one
        // layer is expected.
        helper.setBiome(Biomes.PLAINS);
        fill(helper);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
        helper.succeed();
    }

    private static void gameruleCap(GameTestHelper helper) {
        SnowProfile profile = SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        int target = target(helper);
        // The SNOWFALL_CAPPED environment bounds the target at 5, so even Ice Spikes must stop
        // between its profile minimum and 5 layers.
        helper.assertValueInBetween(profile.minLayers(), target, 5, "capped accumulation target");
        fill(helper);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, target);
        helper.succeed();
    }

    /** An entity standing in the column ends up on top of the accumulated snow. */
    private static void pushesEntities(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        Pig pig = helper.spawnWithNoFreeWill(EntityTypes.PIG, SnowTestHelper.SURFACE);
        fill(helper);

        // The pig spawned at the surface before filling must now rest on top of the snow, within
        // TOLERANCE.
        double surface = SnowTestHelper.surfaceY(helper, SnowTestHelper.SURFACE);
        helper.assertValueInBetween(surface - TOLERANCE, pig.getY(), surface + TOLERANCE, "pig height");
        helper.succeed();
    }

    /** The higher-priority profile wins, whatever the order of the candidates. */
    private static void priority(GameTestHelper helper) {
        Holder<Biome> plains = SnowTestHelper.biome(helper, Biomes.PLAINS);
        // Both profiles cover plains. low is listed first with a last argument of 0, high comes
        // second with 5, and resolve must return high.
        SnowProfile low = new SnowProfile(HolderSet.direct(plains), 1, 2, 1, 1, 0);
        SnowProfile high = new SnowProfile(HolderSet.direct(plains), 1, 6, 1, 1, 5);
        SnowProfile resolved = SnowProfiles.resolve(Stream.of(low, high), plains).orElseThrow();

        helper.assertValueEqual(resolved, high, "resolved profile");
        helper.succeed();
    }

    private static int target(GameTestHelper helper) {
        return SnowAccumulation.target(helper.getLevel(), helper.absolutePos(SnowTestHelper.SURFACE));
    }

    /** Enough forced attempts to reach the accumulation target. */
    private static void fill(GameTestHelper helper) {
        // Converts the structure-relative surface to the world position that SnowAccumulation
        // works on.
        BlockPos pos = helper.absolutePos(SnowTestHelper.SURFACE);

        for (int i = 0; i < FILL_ATTEMPTS; i++) {
            SnowAccumulation.accumulate(helper.getLevel(), pos);
        }
    }

}
