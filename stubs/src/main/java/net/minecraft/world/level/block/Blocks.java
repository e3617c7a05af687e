// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests use, registered by id.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().air()));
	public static final Block STONE = register("stone", new Block(Properties.of()));
	public static final Block DIRT = register("dirt", new Block(Properties.of()));
	public static final Block GRASS_BLOCK = register("grass_block", new SnowyBlock(Properties.of()));
	public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().lightLevel(15)));
	public static final Block SNOW = register("snow", new SnowLayerBlock(Properties.of().noCollision().replaceable()));
	/**
	 * Minecraft's logs are pillar blocks with an axis property and three states; here both logs
	 * are plain blocks with a single state.
	 */
	public static final Block OAK_LOG = register("oak_log", new Block(Properties.of()));
	public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of()));
	public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of()));
	public static final Block SPRUCE_LEAVES = register("spruce_leaves", new LeavesBlock(Properties.of()));
	public static final Block BIRCH_LEAVES = register("birch_leaves", new LeavesBlock(Properties.of()));
	public static final Block JUNGLE_LEAVES = register("jungle_leaves", new LeavesBlock(Properties.of()));
	public static final Block ACACIA_LEAVES = register("acacia_leaves", new LeavesBlock(Properties.of()));
	public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new LeavesBlock(Properties.of()));
	public static final Block MANGROVE_LEAVES = register("mangrove_leaves", new LeavesBlock(Properties.of()));
	public static final Block CHERRY_LEAVES = register("cherry_leaves", new LeavesBlock(Properties.of()));
	public static final Block AZALEA_LEAVES = register("azalea_leaves", new LeavesBlock(Properties.of()));
	public static final Block SHORT_GRASS = register("short_grass", new VegetationBlock(Properties.of().replaceable().offsetType()));
	public static final Block FERN = register("fern", new VegetationBlock(Properties.of().replaceable().offsetType()));
	public static final Block SHORT_DRY_GRASS = register("short_dry_grass", new VegetationBlock(Properties.of().replaceable().offsetType()));
	public static final Block TALL_DRY_GRASS = register("tall_dry_grass", new VegetationBlock(Properties.of().replaceable().offsetType()));
	public static final Block BUSH = register("bush", new VegetationBlock(Properties.of()));
	public static final Block FIREFLY_BUSH = register("firefly_bush", new VegetationBlock(Properties.of()));
	public static final Block NETHER_SPROUTS = register("nether_sprouts", new VegetationBlock(Properties.of()));
	public static final Block CRIMSON_ROOTS = register("crimson_roots", new VegetationBlock(Properties.of()));
	public static final Block WARPED_ROOTS = register("warped_roots", new VegetationBlock(Properties.of()));
	public static final Block DANDELION = register("dandelion", new VegetationBlock(Properties.of()));
	public static final Block GOLDEN_DANDELION = register("golden_dandelion", new VegetationBlock(Properties.of()));
	public static final Block POPPY = register("poppy", new VegetationBlock(Properties.of()));
	public static final Block BLUE_ORCHID = register("blue_orchid", new VegetationBlock(Properties.of()));
	public static final Block ALLIUM = register("allium", new VegetationBlock(Properties.of()));
	public static final Block AZURE_BLUET = register("azure_bluet", new VegetationBlock(Properties.of()));
	public static final Block RED_TULIP = register("red_tulip", new VegetationBlock(Properties.of()));
	public static final Block ORANGE_TULIP = register("orange_tulip", new VegetationBlock(Properties.of()));
	public static final Block WHITE_TULIP = register("white_tulip", new VegetationBlock(Properties.of()));
	public static final Block PINK_TULIP = register("pink_tulip", new VegetationBlock(Properties.of()));
	public static final Block OXEYE_DAISY = register("oxeye_daisy", new VegetationBlock(Properties.of()));
	public static final Block CORNFLOWER = register("cornflower", new VegetationBlock(Properties.of()));
	public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new VegetationBlock(Properties.of()));
	public static final Block WITHER_ROSE = register("wither_rose", new VegetationBlock(Properties.of()));
	public static final Block TORCHFLOWER = register("torchflower", new VegetationBlock(Properties.of()));
	public static final Block OPEN_EYEBLOSSOM = register("open_eyeblossom", new VegetationBlock(Properties.of()));
	public static final Block CLOSED_EYEBLOSSOM = register("closed_eyeblossom", new VegetationBlock(Properties.of()));
	public static final Block BROWN_MUSHROOM = register("brown_mushroom", new VegetationBlock(Properties.of()));
	public static final Block RED_MUSHROOM = register("red_mushroom", new VegetationBlock(Properties.of()));
	public static final Block CRIMSON_FUNGUS = register("crimson_fungus", new VegetationBlock(Properties.of()));
	public static final Block WARPED_FUNGUS = register("warped_fungus", new VegetationBlock(Properties.of()));

	private static Block register(String name, Block block) {
		block.bind(Registry.registerForHolder(BuiltInRegistries.BLOCK, ResourceKey.create(BuiltInRegistries.BLOCK.key(), Identifier.withDefaultNamespace(name)), block));
		return block;
	}
}
