package dev.imb11.snow.snowlogging;

import dev.imb11.snow.Snow;
import dev.imb11.snow.config.SnowConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Decides when plants may be snowlogged into snow and keeps the chunk attachment in step. Only the
 * server changes tracking; the client predicts placements and learns of changes through the
 * listener.
 */
public class Snowlogging {

    public static final TagKey<Block> SNOWLOGGABLE = TagKey.create(Registries.BLOCK, Snow.id("snowloggable"));

    /**
     * Starts as the do-nothing listener, so callers never need a null check.
     */
    private static SnowloggingListener listener = SnowloggingListener.NONE;

    public static SnowloggingListener listener() {
        return listener;
    }

    public static void setListener(SnowloggingListener listener) {
        Snowlogging.listener = listener;
    }

    /**
     * @param state The state of the block to check.
     * @return {@code true} if the given block can get snow placed on them.
     */
    public static boolean canSnowlog(BlockState state) {
        // Only new snowlogging depends on the config. Lookups such as plantAt still return plants
        // that are already tracked.
        return SnowConfig.get().snowlogging && state.is(SNOWLOGGABLE);
    }

    /**
     * @param state The block state the player is placing into.
     * @param context The block place context of the player.
     * @return {@code true} if snow can be placed into the given block state.
     */
    public static boolean canPlaceInto(BlockState state, BlockPlaceContext context) {
        if (!context.getItemInHand().is(Items.SNOW) || !canSnowlog(state)) {
            return false;
        }

        // On the client, only allowed when the server also has the mod.
        return !context.getLevel().isClientSide() || SnowConfig.SYNC.serverPresent();
    }

    /**
     * @param state The block state the player is placing into.
     * @param context The block place context of the player.
     * @return {@code true} if a plant can be placed into the given block state.
     */
    public static boolean canPlantInto(BlockState state, BlockPlaceContext context) {
        // The clicked block must already be snow, and the held item must be a block item whose
        // default state is snowloggable.
        if (!state.is(Blocks.SNOW) || !(context.getItemInHand().getItem() instanceof BlockItem item) || !canSnowlog(item.getBlock().defaultBlockState())) {
            return false;
        }

        var level = context.getLevel();

        // On the client, only allowed when the server also has the mod.
        if (level.isClientSide() && !SnowConfig.SYNC.serverPresent()) {
            return false;
        }

        // Only one plant can be snowlogged into a snow block.
        return plantAt(level, context.getClickedPos()) == null;
    }

    /**
     * Records the given plant state as snowlogged into the snow block at the clicked position.
     *
     * @param context The block place context of the player.
     * @param plant The plant's block state.
     * @return {@code true} if the plant was snowlogged.
     */
    public static boolean placeInto(BlockPlaceContext context, BlockState plant) {
        var level = context.getLevel();
        var pos = context.getClickedPos();

        // Checks canPlantInto again and also the state actually being placed, which can differ
        // from the item's default state.
        if (!canPlantInto(level.getBlockState(pos), context) || !canSnowlog(plant)) {
            return false;
        }

        if (level.isClientSide()) {
            // The client only predicts the plant.
            listener.plantPredicted(level, pos, plant);
        } else {
            // Track the plant in the chunk attachment.
            track(level.getChunk(pos), pos, plant);
        }

        return true;
    }

    /**
     * @param level The level the position is in.
     * @param pos The position to look up.
     * @return The plant's block state snowlogged into the snow block at the given position, or
     * {@code null} if no plant is tracked for it.
     */
    public static @Nullable BlockState plantAt(LevelAccessor level, BlockPos pos) {
        return SnowloggingAttachment.get(level.getChunk(pos)).get(pos);
    }

    /**
     * Tracks whatever snowloggable block currently sits at the given position as a snowlogged plant.
     */
    public static void snowlog(LevelAccessor level, BlockPos pos) {
        var chunk = level.getChunk(pos);
        var state = chunk.getBlockState(pos);

        if (canSnowlog(state)) {
            track(chunk, pos, state);
        }
    }

    /**
     * Resolves the block state actually set at the given position: snow placed over a plain
     * snowloggable block snowlogs it, and any other state set over a snowlogged plant uncovers it.
     */
    public static BlockState setBlock(Level level, BlockPos pos, BlockState state, int flags) {
        // Positions outside the level's valid bounds have no chunk to consult, so the state is
        // passed through unchanged.
        if (!level.isInValidBounds(pos)) {
            return state;
        }

        var chunk = level.getChunkAt(pos);
        var plant = SnowloggingAttachment.get(chunk).get(pos);

        if (plant == null) {
            // Snowlog the snow that's about to cover a plain snowloggable block.
            if (!level.isClientSide() && state.is(Blocks.SNOW)) {
                // This runs before the snow is written, so snowlog still reads the plain block now
                // at pos.
                snowlog(level, pos);
            }
            return state;
        }

        // Snow set over a tracked plant keeps it tracked.
        if (state.is(Blocks.SNOW)) {
            return state;
        }

        return uncover(level, chunk, pos, plant, state, flags);
    }

    /**
     * Resolves the block state actually placed when {@code state} is set over the snowlogged {@code plant}.
     * If the existing snow layer is removed with neighbor updates and replaced by air or the plant itself,
     * the plant is restored; otherwise {@code state} wins. On the server the plant is untracked, and dropped
     * when the snow is removed without restoring it.
     */
    private static BlockState uncover(Level level, LevelChunk chunk, BlockPos pos, BlockState plant, BlockState state, int flags) {
        var current = chunk.getBlockState(pos);
        // The snow only counts as removed when the current block is snow and the set carries
        // Block.UPDATE_NEIGHBORS. A set without that flag simply replaces the plant.
        var snowRemoved = current.is(Blocks.SNOW) && (flags & Block.UPDATE_NEIGHBORS) != 0;
        // The == check works because block states are shared canonical instances.
        var restore = snowRemoved && (state.isAir() || state == plant);

        // The client never edits tracking itself; it learns of the removal through the synced
        // attachment.
        if (!level.isClientSide()) {
            untrack(chunk, pos);

            // A restored plant stays in the world, so it's only dropped when the snow is replaced by something else.
            if (snowRemoved && !restore) {
                Block.dropResources(plant, level, pos);
            }
        }

        return restore ? plant : state;
    }

    /**
     * Untracks and drops the snowlogged plant tracked at the given position, if any.
     */
    public static void destroy(Level level, BlockPos pos) {
        var chunk = level.getChunkAt(pos);
        var plant = SnowloggingAttachment.get(chunk).get(pos);

        if (plant != null) {
            untrack(chunk, pos);
            Block.dropResources(plant, level, pos);
        }
    }

    /**
     * Records the plant snowlogged at the given position in the chunk attachment.
     */
    private static void track(ChunkAccess chunk, BlockPos pos, BlockState plant) {
        var before = SnowloggingAttachment.get(chunk);
        var after = before.with(pos, plant);

        // A reference compare is enough here, since with returns the same instance when nothing
        // changed.
        if (after != before) {
            SnowloggingAttachment.set(chunk, after);
            chunk.markUnsaved();
        }
    }

    /**
     * Forgets the plant at pos. The chunk is only marked unsaved and synced when an entry was
     * actually removed.
     */
    private static void untrack(ChunkAccess chunk, BlockPos pos) {
        var before = SnowloggingAttachment.get(chunk);
        var after = before.without(pos);

        if (after != before) {
            SnowloggingAttachment.set(chunk, after);
            chunk.markUnsaved();
        }
    }
}
