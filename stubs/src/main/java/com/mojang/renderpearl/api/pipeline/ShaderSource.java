// Stand-in for the renderer's shader sources: an include file's text, cached once it is created.
package com.mojang.renderpearl.api.pipeline;

public final class ShaderSource {
	public record CachedIncludeSource(String source) {
		public static CachedIncludeSource create(String source) {
			return new CachedIncludeSource(source);
		}
	}
}
