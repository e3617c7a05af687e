// Stand-in for NeoForge's AttachmentType: an optional serializer with its predicate and an optional sync handler.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;

public final class AttachmentType<T> implements SerializableChunkData.PersistentAttachment, LevelChunk.SyncedAttachment {
	private final @Nullable MapCodec<T> serializer;
	private final Predicate<? super T> shouldSerialize;
	private final @Nullable AttachmentSyncHandler<T> syncHandler;

	private AttachmentType(Builder<T> builder) {
		this.serializer = builder.serializer;
		this.shouldSerialize = builder.shouldSerialize;
		this.syncHandler = builder.syncHandler;
	}

	/**
	 * The default value is ignored in this stub, whereas NeoForge keeps it and uses it when a
	 * holder has no data of this type.
	 */
	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>();
	}

	@Override
	@SuppressWarnings("unchecked")
	public @Nullable Tag save(Object value) {
		return serializer == null || !shouldSerialize.test((T) value) ? null : serializer.codec().encodeStart(NbtOps.INSTANCE, (T) value).getOrThrow();
	}

	@Override
	public Object load(Tag tag) {
		return serializer.codec().parse(NbtOps.INSTANCE, tag).getOrThrow();
	}

	/** Writes the server chunk's value through the handler and sets what the handler reads on the client chunk. */
	@Override
	public void sync(LevelChunk from, LevelChunk to, ServerPlayer player, boolean initial) {
		T value = from.getExistingDataOrNull(() -> this);
		if (syncHandler == null || value == null) {
			return;
		}
		// Encodes and reads back within one process and ignores the player, whereas NeoForge sends
		// the bytes to that player in a packet.
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		syncHandler.write(buf, value, initial);
		T previous = to.getExistingDataOrNull(() -> this);
		to.setData(() -> this, syncHandler.read(to, new RegistryFriendlyByteBuf(buf.toByteArray()), previous));
	}

	public static final class Builder<T> {
		private MapCodec<T> serializer;
		private Predicate<? super T> shouldSerialize = value -> true;
		private AttachmentSyncHandler<T> syncHandler;

		public Builder<T> serialize(MapCodec<T> codec, Predicate<? super T> shouldSerialize) {
			this.serializer = codec;
			this.shouldSerialize = shouldSerialize;
			return this;
		}

		public Builder<T> sync(AttachmentSyncHandler<T> handler) {
			this.syncHandler = handler;
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(this);
		}
	}
}
