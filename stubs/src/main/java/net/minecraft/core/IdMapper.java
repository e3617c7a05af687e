// Stand-in for Minecraft's IdMapper: values and their int ids in order added, by identity.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class IdMapper<T> {
	private final Map<T, Integer> ids = new IdentityHashMap<>();
	private final List<T> values = new ArrayList<>();

	public void add(T value) {
		ids.put(value, values.size());
		values.add(value);
	}

	public int getId(T value) { return ids.getOrDefault(value, -1); }
	public T byId(int id) { return id >= 0 && id < values.size() ? values.get(id) : null; }
}
