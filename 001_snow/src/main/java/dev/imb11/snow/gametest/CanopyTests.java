/*
 * Game tests checking that snow reaches the ground under leaf canopies. They cover repeated
 * precipitation ticks, the world-generation SnowAndFreezeFeature, a plant standing under the
 * leaves, and canopy snow turned off. Most tests first build a persistent spruce leaf block above
 * the surface with canopy. They then use whenRaining to wait for rain, after which snow runs 64
 * precipitation ticks and the assertions check both the ground and the top of the leaves.
 */
package dev.imb11.snow.gametest;

import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.snowlogging.Snowlogging;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.SnowAndFreezeFeature;

public class CanopyTests {

    /**
     * Relative position inside the CHUNK_PLATFORM structure that the generation test expects the
     * feature to cover.
     */
    private static final BlockPos CHUNK_SURFACE = new BlockPos(8, 1, 8);

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
                new SnowGameTests.TestDefinition("canopy/snowfall", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100, CanopyTests::snowfall),
                new SnowGameTests.TestDefinition("canopy/generation", SnowTestEnvironments.SNOWFALL, SnowTestHelper.CHUNK_PLATFORM, 20, CanopyTests::generation),
                new SnowGameTests.TestDefinition("canopy/snowlogs_plant", SnowTestEnvironments.SNOWFALL, SnowTestHelper.PLATFORM, 100, CanopyTests::snowlogsPlant),
                new SnowGameTests.TestDefinition("canopy/disabled", SnowTestEnvironments.CANOPY_OFF, SnowTestHelper.PLATFORM, 100, CanopyTests::disabled)
        );
    }

    /** Snow builds under the canopy as well as on top of it. */
    private static void snowfall(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        // Placing the leaves two blocks up leaves one empty block between the ground snow and the
        // leaves.
        BlockPos leaves = canopy(helper, SnowTestHelper.SURFACE, 2);

        whenRaining(helper, () -> {
            snow(helper, SnowTestHelper.SURFACE);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);
            helper.assertBlockPresent(Blocks.SNOW, leaves.above());
        });
    }

    /** The generation-time snow feature also places snow under a canopy. */
    private static void generation(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        // Grass under the snow lets the test check that the block below becomes snowy.
        helper.setBlock(CHUNK_SURFACE.below(), Blocks.GRASS_BLOCK);
        BlockPos leaves = canopy(helper, CHUNK_SURFACE, 1);

        ServerLevel level = helper.getLevel();
        BlockPos origin = helper.absolutePos(BlockPos.ZERO);
        // Runs the feature directly at the structure origin, using the level's own generator and
        // random, instead of waiting for generation.
        new SnowAndFreezeFeature().place(level,
                level.getChunkSource().getGenerator(),
                level.getRandom(),
                origin);

        SnowTestHelper.assertLayers(helper, CHUNK_SURFACE, 1);
        helper.assertBlockProperty(CHUNK_SURFACE.below(), SnowyBlock.SNOWY, true);
        helper.assertBlockPresent(Blocks.SNOW, leaves.above());
        helper.succeed();
    }

    /** Snow falling under a canopy snowlogs the plant beneath it. */
    private static void snowlogsPlant(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        helper.setBlock(SnowTestHelper.SURFACE.below(), Blocks.GRASS_BLOCK);
        // Short grass occupies the surface cell, so snow there must snowlog it rather than replace
        // it.
        helper.setBlock(SnowTestHelper.SURFACE, Blocks.SHORT_GRASS);
        canopy(helper, SnowTestHelper.SURFACE, 2);

        whenRaining(helper, () -> {
            snow(helper, SnowTestHelper.SURFACE);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 1);

            BlockState plant = Snowlogging.plantAt(
                    helper.getLevel(),
                    helper.absolutePos(SnowTestHelper.SURFACE));
            // A null plant fails the assertion rather than throwing.
            helper.assertTrue(plant != null && plant.is(Blocks.SHORT_GRASS),
                    "Grass under the canopy should be snowlogged");
        });
    }

    private static void disabled(GameTestHelper helper) {
        SnowTestHelper.setBiome(helper, SnowTestHelper.biome(helper, Biomes.ICE_SPIKES));
        BlockPos leaves = canopy(helper, SnowTestHelper.SURFACE, 2);

        whenRaining(helper, () -> {
            snow(helper, SnowTestHelper.SURFACE);
            // With canopy snow off, the ground under the leaves stays bare while the leaves still
            // collect snow, showing that only the under-canopy path is disabled.
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 0);
            helper.assertBlockPresent(Blocks.SNOW, leaves.above());
        });
    }

    /** A persistent spruce leaf block {@code height} blocks above {@code ground}. */
    private static BlockPos canopy(GameTestHelper helper, BlockPos ground, int height) {
        BlockPos leaves = ground.above(height);
        // PERSISTENT stops vanilla leaf decay, which would otherwise remove leaves with no nearby
        // log during the test.
        helper.setBlock(leaves, Blocks.SPRUCE_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, true));
        return leaves;
    }

    private static void snow(GameTestHelper helper, BlockPos pos) {
        // Sixty-four ticks at one position; the tests expect exactly one layer under the canopy
        // afterwards.
        for (int i = 0; i < 64; i++) {
            helper.tickPrecipitation(pos);
        }
    }

    private static void whenRaining(GameTestHelper helper, Runnable assertions) {
        // Assertions run only once rain is falling, because precipitation ticks place snow only
        // while it is raining; the test succeeds when they pass.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(helper.getLevel().isRaining(), "Rain should be falling"))
                .thenExecute(assertions)
                .thenSucceed();
    }

}
