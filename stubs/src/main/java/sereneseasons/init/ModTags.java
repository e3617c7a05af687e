// Stand-in for Serene Seasons' tags: the biomes whose temperature seasons leave alone.
package sereneseasons.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class ModTags {
	public static final class Biomes {
		public static final TagKey<Biome> TROPICAL_BIOMES = TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("sereneseasons", "tropical_biomes"));
		public static final TagKey<Biome> BLACKLISTED_BIOMES = TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("sereneseasons", "blacklisted_biomes"));
	}
}
