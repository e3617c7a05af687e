// Stand-in for Minecraft's LevelChunk: a chunk that is part of a live level.
package net.minecraft.world.level.chunk;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

public class LevelChunk extends ChunkAccess {
	private final Level level;

	public LevelChunk(Level level, ChunkPos pos, LevelChunkSection[] sections, Holder<Biome> biome) {
		super(pos, level.getMinY(), sections, biome);
		this.level = level;
	}

	/** Takes over a loaded chunk's blocks, biomes and attachments. */
	public LevelChunk(Level level, ProtoChunk proto) {
		this(level, proto.getPos(), proto.getSections(), proto.getBiome(0, 0));
		System.arraycopy(proto.biomes, 0, biomes, 0, biomes.length);
		attachments.putAll(proto.attachments);
	}

	/** A loader attachment type that is synced from a server chunk to the client's copy. */
	public interface SyncedAttachment {
		void sync(LevelChunk from, LevelChunk to, net.minecraft.server.level.ServerPlayer player, boolean initial);
	}

	public Level getLevel() {
		return level;
	}

	/** NeoForge: sends the attachment's current value to the players the chunk is sent to. */
	public void syncData(Supplier<? extends AttachmentType<?>> type) {
		level.syncAttachment(this, type.get());
	}

	@Override
	protected void attachmentSet(net.fabricmc.fabric.api.attachment.v1.AttachmentType<?> type, @Nullable Object value) {
		level.syncAttachment(this, type);
	}
}
