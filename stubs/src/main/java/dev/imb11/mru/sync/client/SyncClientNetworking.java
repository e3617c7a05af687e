// Stand-in for MRU's SyncClientNetworking: the client's edit rights and update requests for a SyncedConfig.
package dev.imb11.mru.sync.client;

import dev.imb11.mru.sync.SyncedConfig;

public final class SyncClientNetworking {
	/** Locally the player may always edit; on a remote server only an operator, and only if it has the mod. */
	public static boolean canEdit(SyncedConfig<?> config) {
		return !config.isRemote() || config.serverPresent() && SyncedConfig.isOperator();
	}

	public static <T> void requestUpdate(SyncedConfig<T> config, T values) {
		config.requestUpdate(values);
	}
}
