package dev.imb11.snow.snowlogging;

import java.util.List;

/**
 * An interface to get and set the snowlogged layer counts of a chunk.
 */
public interface SnowloggedChunkData {
    /**
     * The layer counts of snow covering snowlogged plants, as saved for this chunk.
     */
    List<SnowloggingStorage.Layers> snow$getLayers();

    void snow$setLayers(List<SnowloggingStorage.Layers> layers);
}
