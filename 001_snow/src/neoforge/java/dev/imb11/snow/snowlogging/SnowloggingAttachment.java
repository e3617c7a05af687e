package dev.imb11.snow.snowlogging;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

/**
 * The chunk attachment storing the plants snowlogged in this chunk.
 * <p>
 * It is saved with the chunk when not empty and synced to clients through
 * {@link SnowloggedPlants#STREAM_CODEC}.
 */
public class SnowloggingAttachment {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "snow");

    /**
     * Empty sets aren't serialized, so chunks without plants save no entry. A chunk without the
     * entry reads back as EMPTY.
     */
    public static final Supplier<AttachmentType<SnowloggedPlants>> TYPE = ATTACHMENT_TYPES.register("snowlogged_plants", () -> AttachmentType.builder(() -> SnowloggedPlants.EMPTY)
        .serialize(SnowloggedPlants.MAP_CODEC, plants -> !plants.isEmpty())
        .sync(new SyncHandler())
        .build()
    );

    public static void register(IEventBus bus) {
        ATTACHMENT_TYPES.register(bus);
    }

    /**
     * @param chunk The chunk to read.
     * @return The plants snowlogged in the chunk, or {@link SnowloggedPlants#EMPTY} if none are stored.
     */
    public static SnowloggedPlants get(ChunkAccess chunk) {
        // This reads without creating an attachment, so a lookup never adds data to a chunk.
        var plants = chunk.getExistingDataOrNull(TYPE);
        return plants == null ? SnowloggedPlants.EMPTY : plants;
    }

    /**
     * Stores the given plants in the chunk, and syncs the change when the chunk is a live
     * {@link LevelChunk} that's being sent on the server.
     */
    public static void set(ChunkAccess chunk, SnowloggedPlants plants) {
        chunk.setData(TYPE, plants);

        // Only the server syncs, and only chunks that are being sent to players.
        if (chunk instanceof LevelChunk levelChunk && isSent(levelChunk)) {
            levelChunk.syncData(TYPE);
        }
    }

    private static boolean isSent(LevelChunk chunk) {
        // Only chunks that getChunkToSend returns are synced here.
        return chunk.getLevel() instanceof ServerLevel level
            && level.getChunkSource().chunkMap.getChunkToSend(chunk.getPos().pack()) != null;
    }

    private static class SyncHandler implements AttachmentSyncHandler<SnowloggedPlants> {
        @Override
        public void write(RegistryFriendlyByteBuf buf, SnowloggedPlants attachment, boolean initialSync) {
            // initialSync is ignored, so every sync carries the whole set.
            SnowloggedPlants.STREAM_CODEC.encode(buf, attachment);
        }

        @Override
        public SnowloggedPlants read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable SnowloggedPlants previousValue) {
            var plants = SnowloggedPlants.STREAM_CODEC.decode(buf);

            // Only chunk holders notify the listener, together with the level they belong to.
            if (holder instanceof LevelChunk chunk) {
                Snowlogging.listener().plantsChanged(chunk.getLevel(), previousValue, plants);
            }

            return plants;
        }
    }
}
