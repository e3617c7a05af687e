// Stand-in for Minecraft's PackOutput: the root folder of a generated pack and the paths inside it.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class PackOutput {
	private final Path outputFolder;

	public PackOutput(Path outputFolder) {
		this.outputFolder = outputFolder;
	}

	/** data/<namespace>/<kind>/<path>.<extension> */
	public Path dataPath(Identifier id, String kind, String extension) {
		return outputFolder.resolve("data").resolve(id.getNamespace()).resolve(kind).resolve(id.getPath() + "." + extension);
	}

	/** The folder a registry's entries go in: its path, behind its namespace unless that is minecraft. */
	public static String elementsDir(ResourceKey<? extends Registry<?>> registry) {
		Identifier id = registry.identifier();
		return id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE) ? id.getPath() : id.getNamespace() + "/" + id.getPath();
	}
}
