// Stand-in for Fabric API's AttachmentSyncPredicate: whether a player gets a target's attachment.
package net.fabricmc.fabric.api.attachment.v1;

import net.minecraft.server.level.ServerPlayer;

@FunctionalInterface
public interface AttachmentSyncPredicate {
	boolean test(AttachmentTarget target, ServerPlayer player);
}
