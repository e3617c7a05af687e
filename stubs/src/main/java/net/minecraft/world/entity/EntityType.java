// Stand-in for Minecraft's EntityType: makes entities of one kind.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(String name, Function<Level, T> factory) {
	public T create(Level level) {
		return factory.apply(level);
	}
}
