/*
 * Tests frost on spruce leaves in a cold biome and a warm one. dryWorld builds both sites, clears
 * the weather and ticks until frost progress is zero. leafColor meshes a section and takes the
 * colour of the first tinted quad at a block. One test checks the shader path, where meshes pack a
 * frost weight into alpha and a uniform carries progress each frame. The other, run only with
 * Iris, checks the baked fallback, where frost enters vertex colours and sections rebuild as
 * progress steps up.
 */
package dev.imb11.snow.client.frost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import cc.cassian.mru.Platform;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Mesher;

/** Spruce leaves in a snowy taiga (cold) and in a desert (warm); the renderer is Sodium's when it is installed. */
class LeafFrostTest {
    private static final BlockPos COLD = new BlockPos(1000, 70, 9000);
    private static final BlockPos WARM = new BlockPos(1000, 70, 9100);

    /** The world set up, dry, and frost worn off. */
    private static Game dryWorld() {
        Game game = Game.start();
        var biomes = game.registries.lookupOrThrow(Registries.BIOME);
        // A 7 by 7 patch of biome around each site, rather than a single column.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                game.server.setBiome(COLD.offset(dx, 0, dz), biomes.getOrThrow(Biomes.SNOWY_TAIGA));
                game.server.setBiome(WARM.offset(dx, 0, dz), biomes.getOrThrow(Biomes.DESERT));
            }
        }
        var leaves = Blocks.SPRUCE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        game.server.setBlock(COLD, leaves, Block.UPDATE_ALL);
        game.server.setBlock(WARM, leaves, Block.UPDATE_ALL);
        Minecraft.getInstance().player.setPos(COLD.getX(), COLD.getY(), COLD.getZ());
        // Dry weather with no rain or thunder; then ticking until progress reaches zero removes
        // any frost left from world start, so both tests begin from the same baseline.
        game.server.setWeatherParameters(0, 0, false, false);
        while (FrostWeather.INSTANCE.progress() > 0) game.tick();
        return game;
    }

    private static int leafColor(Game game, BlockPos pos) {
        // Only tinted quads (tint index 0 or more) carry the leaf colour and its frost weight;
        // untinted ones are skipped.
        return Mesher.mesh(game, SectionPos.of(pos)).stream().filter(quad -> quad.pos().equals(pos) && quad.quad().tintIndex() >= 0)
            .findFirst().orElseThrow().color();
    }

    @Test
    void shaderPathPacksTheFrostWeightAndSetsTheProgressUniform() {
        Game game = dryWorld();
        game.server.setWeatherParameters(0, 0, true, false);
        // Forty ticks of rain let frost progress rise above zero.
        for (int tick = 0; tick < 40; tick++) game.tick();

        assertTrue(game.terrainShader.contains("vec4 snow_applyFrost("));
        assertTrue(FrostBackend.INSTANCE.useShader());
        // The top four bits of alpha hold the packed weight: 15, the maximum, for the cold leaves,
        // while the warm leaves keep their alpha of 255.
        assertEquals(15, ARGB.alpha(leafColor(game, COLD)) >> 4);
        assertEquals(255, ARGB.alpha(leafColor(game, WARM)));
        // With Sodium rendering, the value is read from Sodium's uniform map; otherwise it comes
        // from vanilla's globals block. Either must equal the interpolated progress.
        Float uniform = game.sodium ? game.sodiumShader.uniforms().get("u_SnowFrost") : game.globals.values.get("SnowFrost");
        assertEquals(FrostWeather.INSTANCE.interpolatedProgress(), uniform);
        assertTrue(uniform > 0);
    }

    @Test
    void irisShaderPackFallsBackToBakingFrostInAtEighthsAsRainSetsIn() {
        assumeTrue(Platform.INSTANCE.isLoaded("iris"));
        Game game = dryWorld();
        // An active shader pack turns the shader path off, so frost must be baked into mesh
        // colours instead.
        IrisApi.getInstance().setShaderPackInUse(true);
        try {
            // One tick lets the backend notice the shader pack before useShader is checked.
            game.tick();
            assertFalse(FrostBackend.INSTANCE.useShader());
            int dryCold = leafColor(game, COLD);
            int dryWarm = leafColor(game, WARM);
            var dirty = Minecraft.getInstance().levelExtractor.dirtySections;
            // Cleared so only rebuilds caused by the coming rain are seen.
            dirty.clear();

            game.server.setWeatherParameters(0, 0, true, false);
            // After 20 rain ticks the cold section is still clean; by 30 it has been marked, as
            // progress reaches its first eighth step.
            for (int tick = 0; tick < 20; tick++) game.tick();
            assertFalse(dirty.contains(SectionPos.asLong(COLD)));
            for (int tick = 0; tick < 10; tick++) game.tick();
            assertTrue(dirty.contains(SectionPos.asLong(COLD)));

            // Baked frost raises the cold leaves' red channel, while the warm leaves' colour stays
            // as it was when dry.
            assertTrue(ARGB.red(leafColor(game, COLD)) > ARGB.red(dryCold));
            assertEquals(dryWarm, leafColor(game, WARM));
        } finally {
            IrisApi.getInstance().setShaderPackInUse(false);
        }
    }
}
