// Stand-in for Minecraft's IdMapper: an IdMap filled by add (next id) or addMapping (given id), keyed by identity.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IdMapper<T> implements IdMap<T> {
	private final Map<T, Integer> ids = new IdentityHashMap<>();
	private final List<T> values = new ArrayList<>();
	private int nextId;

	public void add(T value) {
		addMapping(value, nextId);
	}

	public void addMapping(T value, int id) {
		ids.put(value, id);
		while (values.size() <= id) {
			values.add(null);
		}
		values.set(id, value);
		nextId = Math.max(nextId, id + 1);
	}

	public int getId(T value) {
		return ids.getOrDefault(value, -1);
	}

	public T byId(int id) {
		return id >= 0 && id < values.size() ? values.get(id) : null;
	}

	public int size() {
		return ids.size();
	}

	public Iterator<T> iterator() {
		return values.stream().filter(Objects::nonNull).iterator();
	}
}
