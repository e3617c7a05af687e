package dev.imb11.snow.gametest;

import dev.imb11.snow.gametest.support.SnowTestEnvironments;
import dev.imb11.snow.gametest.support.SnowTestHelper;
import dev.imb11.snow.melting.SnowMelting;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

/**
 * Snow melting from block light and from warm biomes.
 */
public class MeltingTests {

    public static List<SnowGameTests.TestDefinition> all() {
        return List.of(
            // A light source melts one layer once the light engine has lit the snow.
            new SnowGameTests.TestDefinition("melting/gradual", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 100,
                MeltingTests::gradual),
            // Warm melting takes layers from the top of a column only.
            new SnowGameTests.TestDefinition("melting/top_down", SnowTestEnvironments.WARM_MELTING, SnowTestHelper.PLATFORM, 20,
                MeltingTests::topDown),
            // With warm-biome melting off, snow in a warm biome stays.
            new SnowGameTests.TestDefinition("melting/warm_biome_off", SnowTestEnvironments.MELTING, SnowTestHelper.PLATFORM, 20,
                warmBiome(3)),
            // With it on, a random tick in plains melts one layer.
            new SnowGameTests.TestDefinition("melting/warm_biome_on", SnowTestEnvironments.WARM_MELTING, SnowTestHelper.PLATFORM, 20,
                warmBiome(2))
        );
    }

    private static void gradual(GameTestHelper helper) {
        // A cold biome with warm melting off, so any layer lost on the tick comes from the light.
        helper.setBiome(Biomes.ICE_SPIKES);

        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 5);
        // The glowstone sits beside the snow, on its east side.
        helper.setBlock(SnowTestHelper.SURFACE.east(), Blocks.GLOWSTONE);

        helper.startSequence()
                // Chunk tasks are polled until the light engine has lit the snow, before the melt reads it.
                .thenWaitUntil(() -> {
                    // 64 polls per check, repeated each tick until the brightness passes.
                    for (int i = 0; i < 64; i++) {
                        helper.getLevel().getChunkSource().pollTask();
                    }
                    helper.assertTrue(helper.getLevel().getBrightness(LightLayer.BLOCK, helper.absolutePos(SnowTestHelper.SURFACE)) > SnowMelting.MELT_LIGHT_LEVEL, "Snow should be lit by the glowstone");
                })
                .thenExecute(() -> {
                    // The tick only runs after the wait above has seen the light level, since
                    // melting reads it.
                    helper.randomTick(SnowTestHelper.SURFACE);
                    SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 4);
                })
                .thenSucceed();
    }

    private static void topDown(GameTestHelper helper) {
        helper.setBiome(Biomes.PLAINS);
        // Twelve layers: a full block at the surface plus four in the block above.
        SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 12);

        // The lower block is covered by the top of the column, so it keeps its layers.
        helper.randomTick(SnowTestHelper.SURFACE);
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 12);

        // Ticking the top block melts one layer from it.
        helper.randomTick(SnowTestHelper.SURFACE.above());
        // 12 minus one melted from the top block gives 11.
        SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, 11);

        helper.succeed();
    }

    /**
     * 3 means the tick left the snow alone; 2 means one layer melted.
     */
    private static Consumer<GameTestHelper> warmBiome(int expected) {
        return helper -> {
            helper.setBiome(Biomes.PLAINS);
            SnowTestHelper.place(helper, SnowTestHelper.SURFACE, 3);
            helper.randomTick(SnowTestHelper.SURFACE);
            SnowTestHelper.assertLayers(helper, SnowTestHelper.SURFACE, expected);
            helper.succeed();
        };
    }

}
