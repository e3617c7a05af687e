// Stand-in for the renderer's shader sources: an include file's text, cached once it is created.
package com.mojang.renderpearl.api.pipeline;

public final class ShaderSource {
	public static final class CachedIncludeSource {
		private final String source;

		private CachedIncludeSource(String source) {
			this.source = source;
		}

		public static CachedIncludeSource create(String source) {
			return new CachedIncludeSource(source);
		}

		public String source() {
			return source;
		}
	}
}
