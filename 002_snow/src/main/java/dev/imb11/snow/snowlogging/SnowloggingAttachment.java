/*
 * Keeps a SnowloggedPlants value on each chunk as a Fabric attachment that persists with the chunk
 * and syncs to clients, with get and set as the read and write path.
 */
package dev.imb11.snow.snowlogging;

import dev.imb11.snow.Snow;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

public class SnowloggingAttachment {
    /**
     * The sync predicate skips any target that is not a LevelChunk, such as a proto-chunk.
     */
    public static final AttachmentType<SnowloggedPlants> TYPE = AttachmentRegistry.create(
            Snow.id("snowlogged_plants"),
            builder -> builder
                    .persistent(SnowloggedPlants.CODEC)
                    .syncWith(
                            SnowloggedPlants.STREAM_CODEC,
                            (target, player) -> target instanceof LevelChunk chunk && isSent(chunk)
                    )
    );

    public static void init() {
        // Manual trigger for loading
    }

    /**
     * A chunk with nothing attached yields the shared EMPTY value rather than null.
     */
    public static SnowloggedPlants get(ChunkAccess chunk) {
        return chunk.getAttachedOrElse(TYPE, SnowloggedPlants.EMPTY);
    }

    public static void set(ChunkAccess chunk, SnowloggedPlants plants) {
        chunk.setAttached(TYPE, plants);
    }

    /**
     * False on the client; on the server, true only when getChunkToSend finds the chunk's packed
     * position.
     */
    private static boolean isSent(LevelChunk chunk) {
        return chunk.getLevel() instanceof ServerLevel level
                && level.getChunkSource().chunkMap.getChunkToSend(chunk.getPos().pack()) != null;
    }
}
