/*
 * Patches terrain shader source by plain text replacement. patchGlobals appends a frost float
 * after a known line in the globals block. patchVertex adds an include of snow:frost.glsl after
 * the globals include and routes the vertex colour through snow_applyFrost. Each patch records
 * whether its anchor text was present, and ready reports true only when both patches for the
 * active pipeline (Sodium when it is loaded, otherwise vanilla) found theirs.
 */
package dev.imb11.snow.client.frost;

import cc.cassian.mru.Platform;

import net.minecraft.resources.Identifier;

// Splices frost.glsl into the vanilla and Sodium opaque terrain vertex shaders and adds the
// uniform it reads to their globals.
public final class FrostShader {
	private static final boolean SODIUM = Platform.INSTANCE.isLoaded("sodium");

	private static final String INCLUDE = "#include ";

	private static final Identifier VANILLA_TERRAIN = Identifier.withDefaultNamespace("core/terrain");
	private static final Identifier SODIUM_TERRAIN = Identifier.fromNamespaceAndPath("sodium", "blocks/block_layer_opaque");

	private static final String VANILLA_GLOBALS_ANCHOR = "int UseRgss;";
	private static final String SODIUM_GLOBALS_ANCHOR = "bool u_UseRGSS;";

	private static volatile boolean vanillaGlobals;
	private static volatile boolean vanillaVertex;
	private static volatile boolean sodiumGlobals;
	private static volatile boolean sodiumVertex;

	public static boolean ready() {
		// Only the flags of the pipeline in use count, so patches seen for the other one are
		// ignored.
		return SODIUM ? (sodiumGlobals && sodiumVertex) : (vanillaGlobals && vanillaVertex);
	}

	public static String patchVertex(Identifier id, boolean vertex, String source) {
		// Stages other than the vertex stage pass through unchanged.
		if (!vertex) {
			return source;
		}

		if (id.equals(VANILLA_TERRAIN)) {
			String anchor = "vertexColor = Color * sample_lightmap(Sampler2, UV2);";
			// The flag reflects only whether the anchor exists before replacing, so a source
			// lacking it leaves frost unavailable.
			vanillaVertex = source.contains(anchor);

			return patch(source,
				"<minecraft:globals.glsl>",
				anchor,
				"vertexColor = snow_applyFrost(Color, SnowFrost) * sample_lightmap(Sampler2, UV2);");
		}

		if (id.equals(SODIUM_TERRAIN)) {
			// Frost is applied right after Sodium initialises the vertex colour.
			String anchor = "_vert_init();";
			sodiumVertex = source.contains(anchor);

			return patch(source,
				"<sodium:globals.glsl>",
				anchor,
				anchor + "\n    _vert_color = snow_applyFrost(_vert_color, u_SnowFrost);");
		}

		return source;
	}

	public static String patchGlobals(String source) {
		if (source.contains(VANILLA_GLOBALS_ANCHOR)) {
			vanillaGlobals = true;

			return source.replace(VANILLA_GLOBALS_ANCHOR, VANILLA_GLOBALS_ANCHOR + "\n    float SnowFrost;");
		}

		if (source.contains(SODIUM_GLOBALS_ANCHOR)) {
			sodiumGlobals = true;

			return source.replace(SODIUM_GLOBALS_ANCHOR, SODIUM_GLOBALS_ANCHOR + "\n    float u_SnowFrost;");
		}

		return source;
	}

	private static String patch(String source, String globals, String anchor, String replacement) {
		// String.replace changes every occurrence, and text that is not found leaves the source as
		// it was.
		return source
			.replace(INCLUDE + globals, INCLUDE + globals + "\n" + INCLUDE + "<snow:frost.glsl>")
			.replace(anchor, replacement);
	}
}
