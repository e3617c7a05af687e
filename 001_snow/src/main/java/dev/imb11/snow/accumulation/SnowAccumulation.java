/*
 * Decides where falling snow piles up and adds layers there. snowfall checks whether the position
 * snows and, with accumulation enabled, hands off to accumulate. accumulate repeats settle, which
 * picks the least filled column among the base and its eight horizontal neighbors, and adds one
 * layer there. target combines the biome's snow profile with the max accumulation gamerule to give
 * each column's layer limit.
 */
package dev.imb11.snow.accumulation;

import dev.imb11.snow.config.SnowConfig;
import dev.imb11.snow.generation.SnowGeneration;
import dev.imb11.snow.profile.SnowProfile;
import dev.imb11.snow.profile.SnowProfiles;
import dev.imb11.snow.util.SnowColumn;
import dev.imb11.snow.util.SnowSurface;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public class SnowAccumulation {

    /**
     * Neighbors reach one block out in x and z, and a neighbor's surface may differ from the base
     * by at most this many blocks in height.
     */
    private static final int SETTLE_RADIUS = 1;

    /**
     * Snows at {@code pos} during a snowfall. With {@link SnowConfig#accumulation} the snow is
     * accumulated here instead of being left to the caller.
     *
     * @return whether the caller should still place its own snow
     */
    public static boolean snowfall(ServerLevel level, Biome biome, BlockPos pos, boolean vanilla) {
        boolean snows = SnowSurface.shouldSnow(biome, level, pos, vanilla);
        if (snows && SnowConfig.get().accumulation) {
            SnowAccumulation.accumulate(level, pos);
            return false;
        }
        return snows;
    }

    public static void accumulate(ServerLevel level, BlockPos base) {
        // Biomes without a profile fall back to a rate of one attempt per snowfall.
        float rate = SnowProfiles.get(level, level.getBiome(base)).map(SnowProfile::accumulationRate).orElse(1f);
        // The whole part of the rate gives guaranteed attempts and the fraction gives the chance
        // of one more, so a rate of 2.3 gives two attempts plus a third 30% of the time.
        int attempts = Mth.floor(rate) + (level.getRandom().nextFloat() < Mth.frac(rate) ? 1 : 0);
        for (int i = 0; i < attempts; i++) {
            Column column = settle(level, base);
            // Nothing changed since the failed search, so later attempts would find no column
            // either.
            if (column == null) {
                return;
            }
            SnowColumn.place(level, column.pos, column.current + 1, Block.UPDATE_ALL, true);
        }
    }

    /**
     * The layer count {@code pos} accumulates toward, whichever snow gamerule is in charge.
     */
    public static int target(ServerLevel level, BlockPos pos) {
        Optional<SnowProfile> profile = SnowProfiles.get(level, level.getBiome(pos));
        int gamerule = level.getGameRules().get(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT);
        int cap = Math.min(gamerule, SnowColumn.MAX_LAYERS);
        if (profile.isEmpty()) {
            return cap;
        }
        int shaped = SnowGeneration.layers(level, pos, profile.get());
        // With the gamerule left at its default, the profile's shaped count is returned uncapped;
        // a changed gamerule caps it at the smaller of the gamerule and the column maximum.
        return gamerule == GameRules.MAX_SNOW_ACCUMULATION_HEIGHT.defaultValue() ? shaped : Math.min(shaped,
            cap);
    }

    private static @Nullable Column settle(ServerLevel level, BlockPos base) {
        Column best = column(level, base);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -SETTLE_RADIUS; dx <= SETTLE_RADIUS; dx++) {
            for (int dz = -SETTLE_RADIUS; dz <= SETTLE_RADIUS; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                    cursor.set(base.getX() + dx, base.getY(), base.getZ() + dz));
                if (Math.abs(pos.getY() - base.getY()) > SETTLE_RADIUS
                    || !SnowSurface.shouldSnow(level.getBiome(pos).value(), level, pos)) {
                    continue;
                }
                Column candidate = column(level, pos);
                // The lowest fill ratio wins, so a neighbor at 1 of 4 layers (0.25) beats a base
                // at 2 of 4 (0.5); ties keep the column found first.
                if (candidate != null && (best == null || candidate.fill() < best.fill())) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    private static @Nullable Column column(ServerLevel level, BlockPos pos) {
        int target = SnowAccumulation.target(level, pos);
        int current = SnowColumn.layers(level, pos);
        // Null marks a column already at or above its target, so settle skips it.
        return current < target ? new Column(pos.immutable(), current, target) : null;
    }

    private record Column(BlockPos pos, int current, int target) {
        private float fill() {
            return (float) current / target;
        }
    }
}
