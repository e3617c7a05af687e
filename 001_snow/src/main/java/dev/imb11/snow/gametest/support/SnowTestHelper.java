/*
 * Static helpers for snow game tests that turn test-relative positions into absolute ones and
 * delegate to SnowColumn and the snow profile registry. They read layer counts, place and clear
 * snow, look up biomes and profiles, and measure where a surface's collision top lies, failing the
 * running test through GameTestHelper on bad state.
 */
package dev.imb11.snow.gametest.support;

import dev.imb11.snow.Snow;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.util.SnowColumn;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SnowTestHelper {
    public static final Identifier PLATFORM = Snow.id("gametest/platform");
    public static final Identifier CHUNK_PLATFORM = Snow.id("gametest/chunk_platform");
    public static final BlockPos SURFACE = new BlockPos(4, 1, 4);

    /**
     * Gathers every biome named by any loaded snow profile, removing duplicates, and fails the
     * test if no profile lists one.
     */
    public static List<Holder<Biome>> profiledBiomes(GameTestHelper helper) {
        List<Holder<Biome>> biomes = helper.getLevel().registryAccess()
                .lookupOrThrow(SnowProfiles.KEY)
                .stream()
                .flatMap(profile -> profile.biomes().stream())
                .distinct()
                .toList();
        helper.assertFalse(biomes.isEmpty(), "No snow profiles are loaded");
        return biomes;
    }

    public static Holder<Biome> biome(GameTestHelper helper, ResourceKey<Biome> key) {
        return helper.getLevel().registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(key);
    }

    /**
     * Switches the test area to the biome and returns its snow profile. Throws if the holder has
     * no key or no profile matches.
     */
    public static SnowProfile setBiome(GameTestHelper helper, Holder<Biome> biome) {
        helper.setBiome(biome.unwrapKey().orElseThrow());
        return SnowProfiles.get(helper.getLevel(), biome).orElseThrow();
    }

    public static int layers(GameTestHelper helper, BlockPos pos) {
        return SnowColumn.layers(helper.getLevel(), helper.absolutePos(pos));
    }

    /**
     * Starts at the cell's own y and checks that cell and the one above. It keeps the highest
     * collision top found. For example, a full block above a base at y 10 gives 12.0, and two
     * empty shapes leave 10.0.
     */
    public static double surfaceY(GameTestHelper helper, BlockPos pos) {
        BlockPos base = helper.absolutePos(pos);
        double surface = base.getY();
        for (BlockPos block : List.of(base, base.above())) {
            VoxelShape shape = helper.getLevel().getBlockState(block).getCollisionShape(helper.getLevel(), block);
            if (!shape.isEmpty()) {
                surface = Math.max(surface, block.getY() + shape.max(Direction.Axis.Y));
            }
        }
        return surface;
    }

    public static void assertLayers(GameTestHelper helper, BlockPos pos, int expected) {
        helper.assertValueEqual(layers(helper, pos), expected, "snow layers");
    }

    public static void place(GameTestHelper helper, BlockPos pos, int layers) {
        SnowColumn.place(helper.getLevel(), helper.absolutePos(pos), layers, Block.UPDATE_ALL, false);
    }

    /**
     * Sets both the cell and the cell above it to air.
     */
    public static void clear(GameTestHelper helper, BlockPos pos) {
        helper.setBlock(pos.above(), Blocks.AIR);
        helper.setBlock(pos, Blocks.AIR);
    }
}
