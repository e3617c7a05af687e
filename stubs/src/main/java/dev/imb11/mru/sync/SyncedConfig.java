// Stand-in for MRU's SyncedConfig: a config shared by server and client, modelled in one process; values travel as Gson JSON packets.
package dev.imb11.mru.sync;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public final class SyncedConfig<T> {
	/** A packet that went over the connection: "broadcast" (server to players) or "update" (client's request to the server). */
	public record Packet(String kind, Identifier id, String json) {
	}

	/** Every packet sent, in order. */
	public static final List<Packet> SENT = new CopyOnWriteArrayList<>();
	private static final Gson GSON = new Gson();
	// The connection: an integrated world by default (the server runs here, has the mod, and the player may edit).
	private static boolean remote = false;
	private static boolean serverHasMod = true;
	private static boolean operator = true;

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

	/** Joins a remote server (remote=true) or an integrated one; whether that server has the mod, and whether we are an operator there. */
	public static void connect(boolean remote, boolean serverHasMod, boolean operator) {
		SyncedConfig.remote = remote;
		SyncedConfig.serverHasMod = serverHasMod;
		SyncedConfig.operator = operator;
	}

	/** Back to the integrated default. */
	public static void disconnect() {
		connect(false, true, true);
	}

	public static boolean isOperator() {
		return operator;
	}

	public Identifier id() {
		return id;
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

	/** Another side's copy receiving a broadcast packet: decoded and handed to onReceive. */
	public void receive(String json) {
		onReceive.accept(GSON.fromJson(json, type));
	}

	/** A client's update request. The server takes it only from an operator: applies it, then broadcasts it. */
	public void requestUpdate(T values) {
		if (!serverHasMod) return;
		String json = send("update", GSON.toJson(values));
		if (!operator) return;
		// The server applies and broadcasts. Integrated, its config is this one; remote, its broadcast brings the
		// values back to this client, which takes them the same way.
		send("broadcast", json);
		receive(json);
	}

	private String send(String kind, String json) {
		SENT.add(new Packet(kind, id, json));
		return json;
	}
}
