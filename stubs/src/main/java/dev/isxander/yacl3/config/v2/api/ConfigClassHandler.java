// Stand-in for YACL's ConfigClassHandler: one live instance of a config class plus its defaults, loaded and saved by a serializer.
package dev.isxander.yacl3.config.v2.api;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class ConfigClassHandler<T> {
	private final Class<T> configClass;
	private final Identifier id;
	private final T instance;
	private final T defaults;
	private final ConfigSerializer<T> serializer;

	private ConfigClassHandler(Class<T> configClass, Identifier id, Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
		this.configClass = configClass;
		this.id = id;
		this.instance = newInstance();
		this.defaults = newInstance();
		this.serializer = serializer.apply(this);
	}

	public static <T> Builder<T> createBuilder(Class<T> configClass) {
		return new Builder<>(configClass);
	}

	/** A fresh instance with the values the no-arg constructor gives. */
	public T newInstance() {
		try {
			return configClass.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new IllegalStateException("Config class needs a no-arg constructor: " + configClass, e);
		}
	}

	public Class<T> configClass() {
		return configClass;
	}

	public Identifier id() {
		return id;
	}

	public T instance() {
		return instance;
	}

	public T defaults() {
		return defaults;
	}

	public void load() {
		serializer.load();
	}

	public void save() {
		serializer.save();
	}

	public static class Builder<T> {
		private final Class<T> configClass;
		private Identifier id;
		private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

		private Builder(Class<T> configClass) {
			this.configClass = configClass;
		}

		public Builder<T> id(Identifier id) {
			this.id = id;
			return this;
		}

		public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
			this.serializer = serializer;
			return this;
		}

		public ConfigClassHandler<T> build() {
			return new ConfigClassHandler<>(configClass, id, serializer);
		}
	}
}
