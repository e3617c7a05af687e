// Stand-in for the renderer's shader sources: stages read by id, include files cached once created, and a stage
// with its includes spliced in as it would be compiled.
package com.mojang.renderpearl.api.pipeline;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public final class ShaderSource {
	private static final Map<Identifier, CachedIncludeSource> INCLUDES = new ConcurrentHashMap<>();

	public record CachedIncludeSource(String source) {
		public static CachedIncludeSource create(String source) {
			return new CachedIncludeSource(source);
		}
	}

	/** A stage's source: assets/<namespace>/shaders/<path>.vsh, or .fsh for a fragment stage. */
	public static String get(Identifier id, boolean vertex) {
		return read(id.getNamespace(), "shaders/" + id.getPath() + (vertex ? ".vsh" : ".fsh"));
	}

	public static String include(Identifier id) {
		return INCLUDES.computeIfAbsent(id, key -> CachedIncludeSource.create(read(key.getNamespace(), "shaders/include/" + key.getPath()))).source();
	}

	/** The stage with each {@code #include <namespace:path>} line replaced by the include's text. */
	public static String program(Identifier id, boolean vertex) {
		StringBuilder program = new StringBuilder();
		for (String line : get(id, vertex).split("\n")) {
			program.append(line.startsWith("#include <") ? include(Identifier.parse(line.substring(10, line.indexOf('>')))) : line).append('\n');
		}
		return program.toString();
	}

	private static String read(String namespace, String path) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/" + path)) {
			if (in == null) throw new IllegalStateException("Missing shader file " + namespace + ":" + path);
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
