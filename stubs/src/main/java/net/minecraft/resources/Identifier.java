// Stand-in for Minecraft's Identifier: a namespaced id such as "snow:config".
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
	public static final String DEFAULT_NAMESPACE = "minecraft";

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier(DEFAULT_NAMESPACE, path);
	}

	/**
	 * Accepts any characters in namespace and path, while the real class rejects invalid ones by
	 * throwing.
	 */
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	/**
	 * Orders by the joined "namespace:path" text, while the real class compares paths first and
	 * namespaces only on a tie.
	 */
	@Override
	public int compareTo(Identifier other) {
		return toString().compareTo(other.toString());
	}
}
