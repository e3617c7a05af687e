// Stand-in for MRU's SyncedConfig: a config synced between server and client as JSON packets.
package dev.imb11.mru.sync;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record SyncedConfig<T>(Identifier id, Class<T> type, Supplier<T> local, Consumer<T> onReceive) {
	public record Packet(String kind, Identifier id, String json) {}

	public static final List<Packet> SENT = new CopyOnWriteArrayList<>();
	private static final Gson GSON = new Gson();
	// The connection: integrated, the server has the mod, the player may edit.
	private static boolean remote, serverHasMod = true, operator = true;

	public static <T> SyncedConfig<T> register(Identifier id, Class<T> type, Supplier<T> local, Consumer<T> onReceive) {
		return new SyncedConfig<>(id, type, local, onReceive);
	}

	public static void connect(boolean remote, boolean serverHasMod, boolean operator) {
		SyncedConfig.remote = remote;
		SyncedConfig.serverHasMod = serverHasMod;
		SyncedConfig.operator = operator;
	}

	public static void disconnect() { connect(false, true, true); }
	public static boolean isOperator() { return operator; }
	public T get() { return local.get(); }
	public boolean isRemote() { return remote; }
	public boolean serverPresent() { return serverHasMod; }
	public void receive(String json) { onReceive.accept(GSON.fromJson(json, type)); }

	public void broadcast() { if (!remote) send("broadcast", GSON.toJson(local.get())); }

	/** The server takes it only from an operator, then applies and broadcasts it. */
	public void requestUpdate(T values) {
		if (!serverHasMod) return;
		String json = GSON.toJson(values);
		send("update", json);
		if (!operator) return;
		send("broadcast", json);
		receive(json);
	}

	private void send(String kind, String json) { SENT.add(new Packet(kind, id, json)); }
}
