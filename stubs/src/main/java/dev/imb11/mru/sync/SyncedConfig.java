// Stand-in for MRU's SyncedConfig: a config shared by server and client, modelled in one process; values travel as Gson JSON packets.
package dev.imb11.mru.sync;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class SyncedConfig<T> {
	/** A packet sent: "broadcast" (server to players) or "update" (a client's request to the server). */
	public record Packet(String kind, Identifier id, String json) {
	}

	/** Every packet sent, in order. */
	public static final List<Packet> SENT = new CopyOnWriteArrayList<>();
	private static final Gson GSON = new Gson();
	// The connection; by default an integrated world whose server has the mod and where the player may edit.
	private static boolean remote, serverHasMod = true, operator = true;

	private final Identifier id;
	private final Class<T> type;
	private final Supplier<T> local;
	private final Consumer<T> onReceive;

	private SyncedConfig(Identifier id, Class<T> type, Supplier<T> local, Consumer<T> onReceive) {
		this.id = id;
		this.type = type;
		this.local = local;
		this.onReceive = onReceive;
	}

	public static <T> SyncedConfig<T> register(Identifier id, Class<T> type, Supplier<T> local, Consumer<T> onReceive) {
		return new SyncedConfig<>(id, type, local, onReceive);
	}

	/** Joins a remote or an integrated server; whether it has the mod, and whether we are an operator there. */
	public static void connect(boolean remote, boolean serverHasMod, boolean operator) {
		SyncedConfig.remote = remote;
		SyncedConfig.serverHasMod = serverHasMod;
		SyncedConfig.operator = operator;
	}

	public static void disconnect() {
		connect(false, true, true);
	}

	public static boolean isOperator() {
		return operator;
	}

	public T get() {
		return local.get();
	}

	public boolean isRemote() {
		return remote;
	}

	public boolean serverPresent() {
		return serverHasMod;
	}

	/** Sends the local values to the players; only the server side broadcasts, so a remote client sends nothing. */
	public void broadcast() {
		if (!remote) send("broadcast", GSON.toJson(local.get()));
	}

	/** Another side's copy receiving a broadcast: decoded and handed to onReceive. */
	public void receive(String json) {
		onReceive.accept(GSON.fromJson(json, type));
	}

	/** A client's update request; the server takes it only from an operator, applies it and broadcasts it (which, remote, brings it back here). */
	public void requestUpdate(T values) {
		if (!serverHasMod) return;
		String json = GSON.toJson(values);
		send("update", json);
		if (!operator) return;
		send("broadcast", json);
		receive(json);
	}

	private void send(String kind, String json) {
		SENT.add(new Packet(kind, id, json));
	}
}
