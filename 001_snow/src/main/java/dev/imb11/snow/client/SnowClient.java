/*
 * Keeps a reference to the client's loaded world and routes world, chunk, block and tick events to
 * the snowlogging and frost handlers. Chunk, block and tick events are passed on only when their
 * level is the one stored by levelChanged, so events from any other world are dropped.
 * levelChanged must run on each world switch so those handlers reset their per-world state.
 */
package dev.imb11.snow.client;

import dev.imb11.snow.client.frost.BiomeTemperatureResolver;
import dev.imb11.snow.client.frost.FrostBackend;
import dev.imb11.snow.client.frost.FrostWeather;
import dev.imb11.snow.snowlogging.Snowlogging;
import dev.imb11.snow.snowlogging.SnowloggingAttachment;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public final class SnowClient {

    private static @Nullable ClientLevel level;

    public static void init() {
        // Registers the client handler so it hears snowlogging changes.
        Snowlogging.setListener(SnowloggingClient.INSTANCE);
    }

    public static @Nullable ClientLevel level() {
        return level;
    }

    /**
     * Whether {@code level} is the world this client currently has loaded.
     */
    public static boolean isCurrent(Level level) {
        return level == SnowClient.level;
    }

    /**
     * Records the newly installed world, or null when it is gone, and resets per-world state.
     */
    public static void levelChanged(@Nullable ClientLevel level) {
        SnowClient.level = level;
        BiomeTemperatureResolver.levelChanged();
        SnowloggingClient.INSTANCE.levelChanged();
        FrostWeather.INSTANCE.levelChanged(level);
        FrostBackend.INSTANCE.levelChanged();
    }

    public static void chunkUnloaded(ClientLevel level, LevelChunk chunk) {
        if (isCurrent(level)) {
            // Passing null as the new data clears every plant the unloaded chunk had recorded.
            SnowloggingClient.INSTANCE.plantsChanged(level, SnowloggingAttachment.get(chunk), null);
        }
    }

    /**
     * A block changed in the loaded world.
     */
    public static void blockChanged(ClientLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        if (isCurrent(level)) {
            SnowloggingClient.INSTANCE.blockChanged(level, pos, oldState, newState);
        }
    }

    /** Ticks client state for the loaded world. */
    public static void tick(ClientLevel level) {
        if (isCurrent(level)) {
            SnowloggingClient.INSTANCE.tick(level);
            FrostWeather.INSTANCE.tick(level);
            FrostBackend.INSTANCE.tick(level);
        }
    }
}
