// Stand-in for Minecraft's block state Property: a named property and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
	private final String name;

	protected Property(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract List<T> getPossibleValues();

	public Optional<T> getValue(String text) {
		return getPossibleValues().stream().filter(v -> v.toString().equals(text)).findFirst();
	}

	@Override
	public String toString() {
		return name;
	}
}
