// Stand-in for Minecraft's Items: a block item for every stand-in block, plus the plain items the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = register("air", new Item());

	static {
		Block air = Blocks.AIR; // registers the blocks first
		for (Block block : BuiltInRegistries.BLOCK) {
			if (block != air) {
				register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block));
			}
		}
	}

	public static final BlockItem SNOW = block(Blocks.SNOW);
	public static final BlockItem POPPY = block(Blocks.POPPY);
	public static final Item SNOWBALL = register("snowball", new Item());
	public static final Item STICK = register("stick", new Item());
	/**
	 * This is a plain Item in the stub, so using it on a block always passes, unlike vanilla's
	 * shovel, which turns grass and dirt into paths.
	 */
	public static final Item IRON_SHOVEL = register("iron_shovel", new Item(250));

	private static BlockItem block(Block block) {
		return (BlockItem) block.asItem();
	}

	private static <T extends Item> T register(String name, T item) {
		item.bind(Registry.registerForHolder(BuiltInRegistries.ITEM, ResourceKey.create(BuiltInRegistries.ITEM.key(), Identifier.withDefaultNamespace(name)), item));
		if (item instanceof BlockItem blockItem) {
			blockItem.getBlock().setItem(item);
		}
		return item;
	}
}
