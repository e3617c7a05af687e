package dev.imb11.snow.snowlogging;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Hooks into snowlogging changes, fired by the synced {@link SnowloggingAttachment} and by plant
 * predictions. Installed with {@code Snowlogging.setListener}.
 */
public interface SnowloggingListener {
    /**
     * The do-nothing listener that is in place until setListener installs another one. Every hook
     * has an empty default body, so an implementation overrides only what it needs.
     */
    SnowloggingListener NONE = new SnowloggingListener() {
    };

    /**
     * Fired when the synced plants of a chunk are received. {@code previous} is {@code null} when
     * there was no earlier value.
     */
    default void plantsChanged(Level level, @Nullable SnowloggedPlants previous, @Nullable SnowloggedPlants current) {
    }

    /**
     * Fired when the local client predicts that a plant was snowlogged into the given block position.
     */
    default void plantPredicted(Level level, BlockPos pos, BlockState plant) {
    }
}
