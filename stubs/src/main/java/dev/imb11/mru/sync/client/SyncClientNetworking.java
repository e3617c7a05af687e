// Stand-in for MRU's SyncClientNetworking: the client's edit rights and update requests.
package dev.imb11.mru.sync.client;

import dev.imb11.mru.sync.SyncedConfig;

public final class SyncClientNetworking {
	public static boolean canEdit(SyncedConfig<?> config) { return !config.isRemote() || config.serverPresent() && SyncedConfig.isOperator(); }
	public static <T> void requestUpdate(SyncedConfig<T> config, T values) { config.requestUpdate(values); }
}
