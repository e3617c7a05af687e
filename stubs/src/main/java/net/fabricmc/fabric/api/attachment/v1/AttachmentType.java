// Stand-in for Fabric API's AttachmentType: an id, an optional save codec, and an optional sync codec with its predicate.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

import org.jspecify.annotations.Nullable;

/**
 * Holds an attachment's codecs and uses them to save, load and copy values between chunks.
 */
public final class AttachmentType<A> implements SerializableChunkData.PersistentAttachment, LevelChunk.SyncedAttachment {
	private final Identifier identifier;
	final @Nullable Codec<A> persistentCodec;
	final @Nullable StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
	final @Nullable AttachmentSyncPredicate syncPredicate;

	AttachmentType(Identifier identifier, @Nullable Codec<A> persistentCodec, @Nullable StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec,
			@Nullable AttachmentSyncPredicate syncPredicate) {
		this.identifier = identifier;
		this.persistentCodec = persistentCodec;
		this.syncCodec = syncCodec;
		this.syncPredicate = syncPredicate;
	}

	public Identifier identifier() {
		return identifier;
	}

	@Override
	@SuppressWarnings("unchecked")
	public @Nullable Tag save(Object value) {
		return persistentCodec == null ? null : persistentCodec.encodeStart(NbtOps.INSTANCE, (A) value).getOrThrow();
	}

	@Override
	public Object load(Tag tag) {
		return persistentCodec.parse(NbtOps.INSTANCE, tag).getOrThrow();
	}

	/** Sends the value through the sync codec when the predicate lets this player have it. */
	@Override
	public void sync(LevelChunk from, LevelChunk to, ServerPlayer player, boolean initial) {
		// Copies straight from chunk to chunk through a byte buffer instead of sending a packet,
		// and ignores the initial flag.
		if (syncCodec == null || !syncPredicate.test(from, player)) {
			return;
		}
		A value = from.getAttached(this);
		if (value == null) {
			to.setAttached(this, null);
			return;
		}
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		syncCodec.encode(buf, value);
		to.setAttached(this, syncCodec.decode(new RegistryFriendlyByteBuf(buf.toByteArray())));
	}

	@Override
	public String toString() {
		return "AttachmentType{" + identifier + "}";
	}
}
