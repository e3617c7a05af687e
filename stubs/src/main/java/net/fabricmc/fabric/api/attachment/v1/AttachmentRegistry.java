// Stand-in for Fabric API's AttachmentRegistry: creates attachment types from a builder.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

/**
 * Builds a type from the builder. Only persistent types enter the chunk-save table, and no check
 * rejects a repeated id as Fabric API does.
 */
public final class AttachmentRegistry {
	public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> consumer) {
		Builder<A> builder = new Builder<>();
		consumer.accept(builder);
		AttachmentType<A> type = new AttachmentType<>(id, builder.persistentCodec, builder.syncCodec, builder.syncPredicate);
		if (builder.persistentCodec != null) {
			SerializableChunkData.ATTACHMENT_TYPES.put(id, type);
		}
		return type;
	}

	public static final class Builder<A> {
		private Codec<A> persistentCodec;
		private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
		private AttachmentSyncPredicate syncPredicate;

		public Builder<A> persistent(Codec<A> codec) {
			this.persistentCodec = codec;
			return this;
		}

		public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
			this.syncCodec = codec;
			this.syncPredicate = predicate;
			return this;
		}
	}
}
