// Stand-in for NeoForge's IAttachmentHolder: something data attachments can be stored on.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public interface IAttachmentHolder {
	<T> @Nullable T getExistingDataOrNull(Supplier<AttachmentType<T>> type);

	<T> @Nullable T setData(Supplier<AttachmentType<T>> type, T data);
}
