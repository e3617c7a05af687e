package dev.imb11.snow.snowlogging;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The full set of plants snowlogged into a chunk, keyed by their block position.
 * <p>
 * Each plant is stored as a full {@link BlockState}.
 * <p>
 * Updated copy-on-write — the underlying map is never mutated, so an instance can be shared and
 * compared by reference (see {@link #EMPTY}).
 */
public record SnowloggedPlants(Map<BlockPos, BlockState> plants) {
    /**
     * A plant entry in the save codec: the block position and the full {@link BlockState}.
     *
     * @param pos The position of the snowlogged plant.
     * @param plant The plant's full block state.
     */
    private record Entry(BlockPos pos, BlockState plant) {
        private static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockPos.CODEC.fieldOf("pos").forGetter(Entry::pos),
            BlockState.CODEC.fieldOf("plant").forGetter(Entry::plant)
        ).apply(instance, Entry::new));
    }

    /**
     * The shared default value. Because with and without return this same instance when nothing
     * changes, callers can detect a no-op by comparing references.
     */
    public static final SnowloggedPlants EMPTY = new SnowloggedPlants(Map.of());

    /**
     * The persistent codec stored in the chunk attachment, writing the plants as a list of entries.
     */
    public static final MapCodec<SnowloggedPlants> MAP_CODEC =
        Entry.CODEC.listOf().fieldOf("plants").xmap(SnowloggedPlants::fromEntries, SnowloggedPlants::entries);

    /**
     * A plain codec derived from {@link #MAP_CODEC}.
     */
    public static final Codec<SnowloggedPlants> CODEC = MAP_CODEC.codec();

    /**
     * The network codec. Encodes the raw {@link BlockState} id rather than going through
     * {@link BlockState#CODEC}.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SnowloggedPlants> STREAM_CODEC = ByteBufCodecs.<RegistryFriendlyByteBuf, BlockPos, BlockState, Map<BlockPos, BlockState>>map(
        HashMap::new,
        BlockPos.STREAM_CODEC,
        ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY)
    ).map(SnowloggedPlants::new, SnowloggedPlants::plants);

    public SnowloggedPlants {
        // Map.copyOf makes an unmodifiable copy, so later changes to the caller's map never show
        // through. Examples of such maps are the HashMap built by with, without or the stream
        // codec. It throws on null keys or values.
        plants = Map.copyOf(plants);
    }

    /**
     * @param pos The position to look up.
     */
    public @Nullable BlockState get(BlockPos pos) {
        return plants.get(pos);
    }

    public boolean isEmpty() {
        return plants.isEmpty();
    }

    /**
     * @param pos The position of the plant.
     * @param plant The plant's block state.
     * @return A new instance with this plant recorded, or this instance if nothing would change.
     */
    public SnowloggedPlants with(BlockPos pos, BlockState plant) {
        // Returning this for an equal state lets track skip marking the chunk unsaved and syncing
        // it again.
        if (Objects.equals(plants.get(pos), plant)) {
            return this;
        }

        var copy = new HashMap<>(plants);
        // The key is stored as an immutable copy, so a mutable position from the caller can't
        // later change under the map.
        copy.put(pos.immutable(), plant);
        return new SnowloggedPlants(copy);
    }

    /**
     * @param pos The position of the plant to forget.
     * @return A new instance with this plant removed, or this instance if it wasn't tracked.
     */
    public SnowloggedPlants without(BlockPos pos) {
        // Returning this when the position isn't tracked lets untrack skip the save and the sync.
        if (!plants.containsKey(pos)) {
            return this;
        }

        var copy = new HashMap<>(plants);
        copy.remove(pos);
        return new SnowloggedPlants(copy);
    }

    /**
     * Rebuilds the map from decoded entries; a later entry for the same position wins.
     */
    private static SnowloggedPlants fromEntries(List<Entry> entries) {
        // Without this merge function, toMap would throw on a duplicate position in the saved
        // data.
        return new SnowloggedPlants(entries.stream().collect(Collectors.toMap(Entry::pos, Entry::plant, (a, b) -> b)));
    }

    /**
     * The map's entries in its own iteration order, for the persistent codec to write.
     */
    private List<Entry> entries() {
        // Map.copyOf gives no set iteration order, so the saved list order may differ from one
        // save to the next.
        return plants.entrySet().stream().map(entry -> new Entry(entry.getKey(), entry.getValue())).toList();
    }
}
