package dev.imb11.snow.frost;

import dev.imb11.snow.Snow;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Which leaves can frost, and the rule that decides.
 *
 * <p>The tag is an override, not the source. It is tried first; an absent tag
 * falls back to vanilla's ordinary leaf blocks in {@link #DEFAULTS}. A pack that
 * does define the tag owns the list.
 */
public final class FrostableLeaves {

    public static final TagKey<Block> TAG =
        TagKey.create(Registries.BLOCK, Snow.id("frostable_leaves"));

    public static final List<Block> DEFAULTS = List.of(
        Blocks.OAK_LEAVES,
        Blocks.SPRUCE_LEAVES,
        Blocks.BIRCH_LEAVES,
        Blocks.JUNGLE_LEAVES,
        Blocks.ACACIA_LEAVES,
        Blocks.DARK_OAK_LEAVES,
        Blocks.MANGROVE_LEAVES
    );

    /**
     * A set copy for membership checks; DEFAULTS stays an ordered list for public use.
     */
    private static final Set<Block> DEFAULT_SET = Set.copyOf(DEFAULTS);

    public static boolean contains(BlockState state) {
        // Checks whether the tag exists in the block registry, not whether it has members. A pack
        // that defines an empty tag therefore frosts no leaves instead of falling back.
        return BuiltInRegistries.BLOCK.get(TAG).isPresent()
            ? state.is(TAG)
            : DEFAULT_SET.contains(state.getBlock());
    }
}
