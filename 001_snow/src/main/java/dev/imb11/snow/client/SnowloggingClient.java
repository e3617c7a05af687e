package dev.imb11.snow.client;

import dev.imb11.snow.config.SnowConfig;
import dev.imb11.snow.snowlogging.SnowloggedPlants;
import dev.imb11.snow.snowlogging.Snowlogging;
import dev.imb11.snow.snowlogging.SnowloggingListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Client tracking of server-owned snowlogging state: which plant each snow block shows
 * underneath, plus short-lived predictions made before the server's data arrives.
 */
public class SnowloggingClient implements SnowloggingListener {

    public static final SnowloggingClient INSTANCE = new SnowloggingClient();

    /**
     * Keyed by BlockPos.asLong(). Concurrent maps, because plantAt runs on chunk build worker
     * threads.
     */
    private final Map<Long, BlockState> plants = new ConcurrentHashMap<>();
    private final Map<Long, Prediction> predictions = new ConcurrentHashMap<>();

    /** Thread-safe: called by chunk build tasks on worker threads. */
    public @Nullable BlockState plantAt(BlockPos pos) {
        // A live prediction wins over served data.
        Prediction prediction = predictions.get(pos.asLong());
        return prediction != null ? prediction.plant() : plants.get(pos.asLong());
    }

    /** Called by {@link SnowClient} when the current world changes or dies. */
    public void levelChanged() {
        // Positions from the previous world mean nothing in the next one.
        plants.clear();
        predictions.clear();
    }

    @Override
    public void plantsChanged(Level level, @Nullable SnowloggedPlants before, @Nullable SnowloggedPlants after) {
        if (!SnowClient.isCurrent(level)) {
            return;
        }
        // isCurrent only matches the stored ClientLevel, so this cast holds.
        ClientLevel clientLevel = (ClientLevel) level;
        if (before != null) {
            before.plants().keySet().forEach(pos -> {
                // Removes only positions absent from after. Positions still present are updated
                // below.
                if (after == null || after.get(pos) == null) {
                    plants.remove(pos.asLong());
                    setDirty(clientLevel, pos);
                }
            });
        }
        if (after != null) {
            after.plants().forEach((pos, plant) -> {
                // Served state replaces any prediction; redraw only if the shown plant changes.
                BlockState shown = plantAt(pos);
                predictions.remove(pos.asLong());
                plants.put(pos.asLong(), plant);
                // Block states are shared instances, so comparing references is enough.
                if (shown != plant) {
                    setDirty(clientLevel, pos);
                }
            });
        }
    }

    @Override
    public void plantPredicted(Level level, BlockPos pos, BlockState plant) {
        if (SnowClient.isCurrent(level)) {
            predict(level, pos, plant);
            setDirty((ClientLevel) level, pos);
        }
    }

    /**
     * Predicts the plant under snow that just replaced it, until the server's snowlogging data
     * arrives; drops the prediction when the snow goes away.
     */
    public void blockChanged(ClientLevel level, BlockPos pos, BlockState oldState, BlockState newState) {
        // Predicts only when snow replaced a block that can be snowlogged and the server runs the
        // mod.
        if (newState.is(Blocks.SNOW) && !oldState.is(Blocks.SNOW)
            && SnowConfig.SYNC.serverPresent() && Snowlogging.canSnowlog(oldState)) {
            // Served data already covers this position, so no prediction is needed.
            if (!plants.containsKey(pos.asLong())) {
                predict(level, pos, oldState);
            }
        } else if (oldState.is(Blocks.SNOW) && !newState.is(Blocks.SNOW)) {
            // Only the prediction goes. Served plants stay until the server updates them.
            predictions.remove(pos.asLong());
        }
    }

    /**
     * Drops predictions the server never answered.
     */
    public void tick(ClientLevel level) {
        // Nothing is pending in the common case, so the scan is skipped.
        if (predictions.isEmpty()) {
            return;
        }
        long time = level.getGameTime();
        predictions.entrySet().removeIf(entry -> {
            if (entry.getValue().expiresAt() > time) {
                return false;
            }
            // Redraws so the expired plant is no longer shown.
            setDirty(level, BlockPos.of(entry.getKey()));
            return true;
        });
    }

    /**
     * Predictions expire after 60 ticks (three seconds).
     */
    private void predict(Level level, BlockPos pos, BlockState plant) {
        // For example, a prediction made at game time 1000 is kept through tick 1059 and dropped
        // at 1060.
        predictions.put(pos.asLong(), new Prediction(plant, level.getGameTime() + 60L));
    }

    /** Rebuilds the section holding {@code pos} together with its neighbors. */
    private static void setDirty(ClientLevel level, BlockPos pos) {
        level.setSectionDirtyWithNeighbors(SectionPos.blockToSectionCoord(pos.getX()),
            SectionPos.blockToSectionCoord(pos.getY()), SectionPos.blockToSectionCoord(pos.getZ()));
    }

    private record Prediction(BlockState plant, long expiresAt) {
    }
}
