// Stand-in for Fabric API's AttachmentTarget: something data attachments can be set on.
package net.fabricmc.fabric.api.attachment.v1;

import net.fabricmc.fabric.api.event.Event;

import org.jspecify.annotations.Nullable;

/**
 * Holders of attachment values, where a stored null counts as absent.
 */
public interface AttachmentTarget {
	<A> @Nullable A getAttached(AttachmentType<A> type);

	default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
		A value = getAttached(type);
		return value == null ? defaultValue : value;
	}

	<A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value);

	<A> Event<OnAttachedSet<A>> onAttachedSet(AttachmentType<A> type);

	@FunctionalInterface
	interface OnAttachedSet<A> {
		void onAttachedSet(@Nullable A previous, @Nullable A current);
	}
}
