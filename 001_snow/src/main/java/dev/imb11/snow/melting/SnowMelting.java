package dev.imb11.snow.melting;

import dev.imb11.snow.compat.SeasonCompat;
import dev.imb11.snow.config.SnowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Melts snow down one layer per random tick instead of popping whole blocks at the edge of cover.
 *
 * gradualMelting drops one level per tick; with it off the layer is removed outright and dropped,
 * which is vanilla behaviour.
 */
public class SnowMelting {
    public static final int MELT_LIGHT_LEVEL = 11;

    /**
     * Returns false when neither melting option is enabled; otherwise handles the tick and returns true.
     */
    public static boolean randomTick(BlockState state, ServerLevel level, BlockPos pos) {
        SnowConfig config = SnowConfig.get();

        // Returning false leaves the tick to the caller untouched.
        if (!config.gradualMelting && !config.meltInWarmBiomes) {
            return false;
        }

        // A layer with snow directly above it never melts, so a stacked column melts from the top
        // down.
        if (shouldMelt(level, pos, config) && !level.getBlockState(pos.above()).is(Blocks.SNOW)) {
            melt(level, pos, state);
        }

        return true;
    }

    public static void melt(ServerLevel level, BlockPos pos, BlockState state) {
        int layers = state.getValue(SnowLayerBlock.LAYERS);

        // A single remaining layer cannot go lower, so it is removed and dropped like a full melt.
        if (SnowConfig.get().gradualMelting && layers > 1) {
            level.setBlockAndUpdate(pos, state.setValue(SnowLayerBlock.LAYERS, layers - 1));
        } else {
            Block.dropResources(state, level, pos);
            level.removeBlock(pos, false);
            level.gameEvent(GameEvent.BLOCK_DESTROY, pos, GameEvent.Context.of(state));
        }
    }

    private static boolean shouldMelt(ServerLevel level, BlockPos pos, SnowConfig config) {
        // Only block light melts here, meaning a brightness of 12 or more. Sky light is not read.
        if (level.getBrightness(LightLayer.BLOCK, pos) > MELT_LIGHT_LEVEL) {
            return true;
        }

        // Warm-biome melting needs its option on, even when gradual melting is enabled.
        return config.meltInWarmBiomes && SeasonCompat.warmEnoughToRain(level, level.getBiome(pos).value(), pos);
    }
}
