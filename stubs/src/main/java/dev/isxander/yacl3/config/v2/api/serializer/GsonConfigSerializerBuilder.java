// Stand-in for YACL's Gson serializer: a handler's @SerialEntry fields as a JSON file.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.ConfigSerializer;
import dev.isxander.yacl3.config.v2.api.SerialEntry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public class GsonConfigSerializerBuilder<T> {
	private final ConfigClassHandler<T> handler;
	private Path path;
	private Function<GsonBuilder, GsonBuilder> gsonBuilder = b -> b;

	private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) { this.handler = handler; }
	public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) { return new GsonConfigSerializerBuilder<>(handler); }

	public GsonConfigSerializerBuilder<T> setPath(Path path) { this.path = path; return this; }
	public GsonConfigSerializerBuilder<T> appendGsonBuilder(UnaryOperator<GsonBuilder> operator) { gsonBuilder = gsonBuilder.andThen(operator); return this; }

	public ConfigSerializer<T> build() {
		Gson gson = gsonBuilder.apply(new GsonBuilder()).create();
		Path file = path;
		List<Field> entries = new ArrayList<>();
		for (Class<?> c = handler.configClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(SerialEntry.class)) continue;
				field.setAccessible(true);
				entries.add(field);
			}
		}
		return new ConfigSerializer<>() {
			/** Missing entries take their defaults. */
			public void load() {
				try {
					// Failures here throw, malformed JSON included; YACL's serializer logs load
					// failures instead.
					if (Files.exists(file) && JsonParser.parseString(Files.readString(file)) instanceof JsonObject json) {
						for (Field field : entries) {
							JsonElement value = json.get(field.getName());
							field.set(handler.instance(), value == null || value.isJsonNull() ? field.get(handler.defaults()) : gson.fromJson(value, field.getGenericType()));
						}
					}
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				save();
			}

			public void save() {
				JsonObject json = new JsonObject();
				try {
					for (Field field : entries) json.add(field.getName(), gson.toJsonTree(field.get(handler.instance()), field.getGenericType()));
					if (file.getParent() != null) Files.createDirectories(file.getParent());
					Files.writeString(file, gson.toJson(json));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}
}
