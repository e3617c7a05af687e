package dev.imb11.snow.gametest;

import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.generation.SnowDrift;
import dev.imb11.snow.generation.SnowGeneration;
import dev.imb11.snow.profile.SnowProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.SnowAndFreezeFeature;

/**
 * Snow generation placing correct layer counts across biome profiles, the feature hook, drift around
 * a step, and layers capped when the block above is occupied.
 */
public class GenerationTests {
    /**
     * CENTRE_MIN to CENTRE_MAX is inclusive on both ends, an 8 by 8 square from 4 to 11, checked
     * inside the chunk platform used by featureHook.
     */
    private static final int CENTRE_MIN = 4;
    private static final int CENTRE_MAX = 11;
    /**
     * The step loop fills x from STEP_X to 8 and z from 0 to 8, so a size of 9 covers the
     * platform's full width.
     */
    private static final int PLATFORM_SIZE = 9;
    private static final int DRIFT_BASE_LAYERS = 2;

    private static final BlockPos FLAT = new BlockPos(2, 1, 4);
    /**
     * One block west of STEP_X, so the stone at x 5 sits directly beside it at the same height.
     */
    private static final BlockPos BELOW_STEP = new BlockPos(4, 1, 4);
    /**
     * Leaves are placed one below, at y 2, so sampling here reads drift over leaves, not over the
     * platform.
     */
    private static final BlockPos CANOPY = new BlockPos(1, 3, 1);

    private static final int STEP_X = 5;

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
            // Every biome with a snow profile generates snow within the layers it specifies, sampled
            // 32 times.
            new SnowGameTests.TestDefinition("generation/profiles", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20,
                GenerationTests::profiles),
            // A biome without a profile has no snow of its own, so generation leaves it to vanilla and
            // places nothing itself.
            new SnowGameTests.TestDefinition("generation/vanilla_fallback", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20,
                GenerationTests::vanillaFallback),
            // Feature generation flows through the hook, layers coming from the profile.
            new SnowGameTests.TestDefinition("generation/feature_hook", SnowTestEnvironments.SNOWFALL, SnowTestHelper.CHUNK_PLATFORM, 20,
                GenerationTests::featureHook),
            // Drift piles against the foot of a step, thins on its edge, and stays flat on open ground
            // and on leaves.
            new SnowGameTests.TestDefinition("generation/drift", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20,
                GenerationTests::drift),
            // With a block above, extra layers don't overflow into it; the snow stays capped at a full
            // block.
            new SnowGameTests.TestDefinition("generation/blocked_overflow", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 20,
                GenerationTests::blockedOverflow)
        );
    }

    private static void profiles(GameTestHelper helper) {
        var level = helper.getLevel();
        var surface = helper.absolutePos(SnowTestHelper.SURFACE);
        for (var biome : SnowTestHelper.profiledBiomes(helper)) {
            // The returned profile supplies the layer range the samples below are checked against.
            var profile = SnowTestHelper.setBiome(helper, biome);
            var name = biome.getRegisteredName();

            for (int i = 0; i < 32; i++) {
                // Cleared before each placement so the count read back comes from that placement
                // alone and not from earlier ones stacked up.
                SnowTestHelper.clear(helper, SnowTestHelper.SURFACE);
                helper.assertTrue(SnowGeneration.place(level, surface, Block.UPDATE_ALL), name + " should generate snow from its profile");
                helper.assertValueInBetween(profile.minLayers(), SnowTestHelper.layers(helper, SnowTestHelper.SURFACE), profile.maxLayers(), name + " generated layers");
            }
        }
        helper.succeed();
    }

    private static void vanillaFallback(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        var level = helper.getLevel();
        // A false return means place left the position alone, so zero layers must follow.
        helper.assertFalse(SnowGeneration.place(level, helper.absolutePos(SnowTestHelper.SURFACE), Block.UPDATE_ALL), "Plains has no profile, so vanilla generation should run");
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 0);
        helper.succeed();
    }

    private static void featureHook(GameTestHelper helper) {
        var profile = SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        var level = helper.getLevel();

        // The feature covers the whole chunk; only the centre of the platform is checked.
        new SnowAndFreezeFeature().place(level, level.getChunkSource().getGenerator(), level.getRandom(), helper.absolutePos(BlockPos.ZERO));

        // Both bounds are inclusive.
        for (int x = CENTRE_MIN; x <= CENTRE_MAX; x++) {
            for (int z = CENTRE_MIN; z <= CENTRE_MAX; z++) {
                helper.assertValueInBetween(profile.minLayers(), SnowTestHelper.layers(helper, new BlockPos(x, 1, z)), profile.maxLayers(), "generated layers at " + x + ", " + z);
            }
        }
        helper.succeed();
    }

    private static void drift(GameTestHelper helper) {
        // A fixed base of two layers, so only drift changes the count.
        var profile = new SnowProfile(HolderSet.empty(), 2, 2, 1.0F, 4.0F, 0);
        var level = helper.getLevel();

        // An eastward step: stone one block up across x >= STEP_X, so snow drifts up the foot of the
        // step and thins out on its edge.
        for (int x = STEP_X; x < PLATFORM_SIZE; x++) {
            for (int z = 0; z < PLATFORM_SIZE; z++) {
                helper.setBlock(new BlockPos(x, 1, z), Blocks.STONE);
            }
        }

        // A lone leaves block with air around it, so a zero sample shows leaves don't create
        // drift.
        helper.setBlock(CANOPY.below(), Blocks.OAK_LEAVES);

        // FLAT at x 2 is three blocks from the step, far enough that the sample must be exactly
        // zero.
        helper.assertValueEqual(SnowDrift.sample(level, helper.absolutePos(FLAT)), 0.0F, "drift on flat ground");
        helper.assertTrue(SnowDrift.sample(level, helper.absolutePos(BELOW_STEP)) > 0.0F, "Snow should drift against the foot of a step");
        // (STEP_X, 2, 4) sits on top of the stone at (5, 1, 4), which is the step's edge.
        helper.assertTrue(SnowDrift.sample(level, helper.absolutePos(new BlockPos(STEP_X, 2, 4))) < 0.0F, "Snow should thin on the edge of a step");
        helper.assertValueEqual(SnowDrift.sample(level, helper.absolutePos(CANOPY)), 0.0F, "drift on leaves");

        // The foot of the step piles deeper than flat ground, and the result repeats for the same
        // position.
        int flat = SnowGeneration.layers(level, helper.absolutePos(FLAT), profile);
        int below = SnowGeneration.layers(level, helper.absolutePos(BELOW_STEP), profile);
        helper.assertTrue(below > flat, "The foot of a step should generate deeper snow than flat ground");
        // A second call at the same position must equal the first, so generation can't depend on
        // state that changes between calls.
        helper.assertValueEqual(SnowGeneration.layers(level, helper.absolutePos(FLAT), profile), flat, "repeated generation layers");

        helper.succeed();
    }

    private static void blockedOverflow(GameTestHelper helper) {
        // Leaves directly above the surface leave no room for a second snow block.
        helper.setBlock(SnowTestHelper.SURFACE.above(), Blocks.OAK_LEAVES);

        // Twelve layers would be a full block of eight plus four above; with the space above
        // filled, only the eight fit.
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 12);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 8);
        helper.assertBlockPresent(Blocks.OAK_LEAVES, SnowTestHelper.SURFACE.above());

        helper.succeed();
    }

}
