// Stand-in for NeoForge's AttachmentSyncHandler: writes an attachment to the network and reads it back on the client.
package net.neoforged.neoforge.attachment;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jspecify.annotations.Nullable;

public interface AttachmentSyncHandler<T> {
	void write(RegistryFriendlyByteBuf buf, T attachment, boolean initialSync);

	@Nullable T read(IAttachmentHolder holder, RegistryFriendlyByteBuf buf, @Nullable T previousValue);
}
