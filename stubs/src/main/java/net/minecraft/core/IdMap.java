// Stand-in for Minecraft's IdMap: a two-way map between values and small int ids.
package net.minecraft.core;

public interface IdMap<T> {
	/** -1 when the value has no id. */
	int getId(T value);

	/** Null when no value has this id. */
	T byId(int id);
}
