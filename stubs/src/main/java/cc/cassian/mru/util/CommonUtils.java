// Stand-in for MRU's CommonUtils: building identifiers.
package cc.cassian.mru.util;

import net.minecraft.resources.Identifier;

public final class CommonUtils {
	public static Identifier id(String namespace, String path) { return Identifier.fromNamespaceAndPath(namespace, path); }
}
