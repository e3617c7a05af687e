// Stand-in for Minecraft's Block: a kind of block, its states, and the behaviour the stand-in world asks of it.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour {
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = 3;
	public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

	private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();
	private final BlockState defaultState;
	private Holder.@Nullable Reference<Block> holder;
	private @Nullable Item item;

	public Block(Properties properties, Property<?>... stateProperties) {
		super(properties);
		List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
		combos.add(Map.of());
		for (Property<?> property : stateProperties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> combo : combos) {
				for (Comparable<?> value : property.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> map = new HashMap<>(combo);
					map.put(property, value);
					next.add(map);
				}
			}
			combos = next;
		}
		combos.forEach(values -> states.put(Map.copyOf(values), new BlockState(this, Map.copyOf(values))));
		this.defaultState = states.values().iterator().next();
	}

	/** Called once the block is registered under its id. */
	public void bind(Holder.Reference<Block> holder) {
		this.holder = holder;
		states.values().forEach(BLOCK_STATE_REGISTRY::add);
	}

	public BlockState stateWith(Map<Property<?>, Comparable<?>> values) {
		return states.get(values);
	}

	public List<BlockState> getPossibleStates() {
		return List.copyOf(states.values());
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	public Holder.Reference<Block> builtInRegistryHolder() {
		return holder;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Item asItem() {
		return item == null ? Items.AIR : item;
	}

	public static int getId(@Nullable BlockState state) {
		return state == null ? 0 : BLOCK_STATE_REGISTRY.getId(state);
	}

	// Behaviour, overridden by the block kinds.

	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	public VoxelShape getCollisionShape(BlockState state) {
		return properties.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY;
	}

	public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		// Minecraft also lets the block be replaced when the hand is empty; this stub lacks that
		// check and only compares the held item with the block's item.
		return state.canBeReplaced() && !context.getItemInHand().is(asItem());
	}

	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	/** Client-side effects such as particles, on blocks near the player. */
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	/** What breaking the block drops: the block's own item. */
	public List<ItemStack> getDrops(BlockState state) {
		// Minecraft takes drops from the block's loot table; this stub gives exactly one of the
		// block's item, or nothing when there is no item.
		Item item = asItem();
		return item == Items.AIR ? List.of() : List.of(new ItemStack(item));
	}

	/** Pushes entities standing in the block up onto the new state's collision top. */
	public static BlockState pushEntitiesUp(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos) {
		double oldTop = pos.getY() + oldState.getCollisionShape(level, pos).max(net.minecraft.core.Direction.Axis.Y);
		double newTop = pos.getY() + newState.getCollisionShape(level, pos).max(net.minecraft.core.Direction.Axis.Y);
		if (newTop > oldTop && level instanceof Level world) {
			for (Entity entity : world.getEntities()) {
				if (entity.getBlockX() == pos.getX() && entity.getBlockZ() == pos.getZ()
						&& entity.getY() < newTop && entity.getY() + entity.getBbHeight() > oldTop) {
					entity.setPos(entity.getX(), newTop, entity.getZ());
				}
			}
		}
		return newState;
	}

	public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos) {
		dropResources(state, level, pos, null, null, ItemStack.EMPTY);
	}

	public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity,
			@Nullable Entity entity, ItemStack tool) {
		// The block entity, entity and tool are ignored here, where Minecraft passes them to the
		// loot table. Each stack also appears at the block's exact centre, with no random spread
		// and no game rule check.
		if (level instanceof ServerLevel server) {
			state.getBlock().getDrops(state).forEach(stack -> server.addFreshEntity(new ItemEntity(server, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack)));
		}
	}

	@Override
	public String toString() {
		return "Block{" + (holder == null ? "?" : BuiltInRegistries.BLOCK.getKey(this)) + "}";
	}
}
