/*
 * Generates block tag data by writing two tags. Snowlogging.SNOWLOGGABLE is filled from the fixed
 * plant list below, and FrostableLeaves.TAG is filled from FrostableLeaves.DEFAULTS. Each block is
 * turned into its built-in registry key before it is added.
 */
package dev.imb11.snow.datagen;

import dev.imb11.snow.frost.FrostableLeaves;
import dev.imb11.snow.snowlogging.Snowlogging;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricPackOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricTagsProvider;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class SnowBlockTagProvider extends FabricTagsProvider.BlockTagsProvider {
    /**
     * The plants written into the snowloggable tag: grasses, bushes, flowers, mushrooms and nether
     * roots and fungi; a block missing here is left out of the generated tag.
     */
    private static final List<Block> SNOWLOGGABLE = List.of(
            Blocks.SHORT_GRASS, Blocks.FERN, Blocks.SHORT_DRY_GRASS, Blocks.TALL_DRY_GRASS, Blocks.BUSH,
            Blocks.FIREFLY_BUSH, Blocks.NETHER_SPROUTS, Blocks.CRIMSON_ROOTS, Blocks.WARPED_ROOTS,
            Blocks.DANDELION, Blocks.GOLDEN_DANDELION, Blocks.POPPY, Blocks.BLUE_ORCHID, Blocks.ALLIUM,
            Blocks.AZURE_BLUET, Blocks.RED_TULIP, Blocks.ORANGE_TULIP, Blocks.WHITE_TULIP, Blocks.PINK_TULIP,
            Blocks.OXEYE_DAISY, Blocks.CORNFLOWER, Blocks.LILY_OF_THE_VALLEY, Blocks.WITHER_ROSE, Blocks.TORCHFLOWER,
            Blocks.OPEN_EYEBLOSSOM, Blocks.CLOSED_EYEBLOSSOM, Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM,
            Blocks.CRIMSON_FUNGUS, Blocks.WARPED_FUNGUS);

    public SnowBlockTagProvider(FabricPackOutput output, CompletableFuture<HolderLookup.Provider> registriesFuture) {
        super(output, registriesFuture);
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // The tag builder takes resource keys, so each block is mapped through its built-in
        // registry holder.
        builder(Snowlogging.SNOWLOGGABLE).addAll(SNOWLOGGABLE.stream().map(block -> block.builtInRegistryHolder().key()));
        builder(FrostableLeaves.TAG).addAll(FrostableLeaves.DEFAULTS.stream().map(block -> block.builtInRegistryHolder().key()));
    }
}
