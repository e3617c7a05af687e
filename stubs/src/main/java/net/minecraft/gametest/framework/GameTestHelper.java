// Stand-in for Minecraft's GameTestHelper: a running test's view of its structure, with the checks tests make.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class GameTestHelper {
	private final ServerLevel level;
	private final BlockPos origin;
	private final BlockPos size;
	/**
	 * Minecraft keeps a test's sequences and its success on the running test's info; here the
	 * helper holds them, and tick drives them.
	 */
	final List<GameTestSequence> sequences = new ArrayList<>();
	boolean succeeded;

	/**
	 * Minecraft's helper is built from the running test's info; here the level, origin and size
	 * are passed in directly.
	 */
	public GameTestHelper(ServerLevel level, BlockPos origin, BlockPos size) {
		this.level = level;
		this.origin = origin;
		this.size = size;
	}

	public ServerLevel getLevel() {
		return level;
	}

	/**
	 * This only adds the origin, while Minecraft's version also applies the test's rotation to the
	 * relative position.
	 */
	public BlockPos absolutePos(BlockPos relative) {
		return origin.offset(relative);
	}

	public void succeed() {
		succeeded = true;
	}

	public boolean hasSucceeded() {
		return succeeded;
	}

	public GameTestSequence startSequence() {
		GameTestSequence sequence = new GameTestSequence(this);
		sequences.add(sequence);
		return sequence;
	}

	/** Runs each sequence's next steps for this tick; a failure ends the test. */
	public void tick() {
		sequences.forEach(GameTestSequence::tick);
	}

	public @Nullable RuntimeException lastFailure() {
		return sequences.stream().map(s -> s.lastFailure).filter(Objects::nonNull).findFirst().orElse(null);
	}

	// World changes.

	public void setBlock(BlockPos pos, Block block) {
		setBlock(pos, block.defaultBlockState());
	}

	public void setBlock(BlockPos pos, BlockState state) {
		level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
	}

	/** Sets the biome over the whole test area. */
	public void setBiome(ResourceKey<Biome> biome) {
		var holder = level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(biome);
		for (int x = 0; x < size.getX(); x++) {
			for (int z = 0; z < size.getZ(); z++) {
				level.setBiome(absolutePos(new BlockPos(x, 0, z)), holder);
			}
		}
	}

	public void randomTick(BlockPos pos) {
		BlockPos absolute = absolutePos(pos);
		level.getBlockState(absolute).randomTick(level, absolute, level.getRandom());
	}

	public void tickPrecipitation(BlockPos pos) {
		level.tickPrecipitation(absolutePos(pos));
	}

	public Player makeMockPlayer(GameType gameType) {
		Player player = new Player(level, gameType);
		BlockPos pos = absolutePos(BlockPos.ZERO);
		player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
		return player;
	}

	/**
	 * Minecraft's version takes only mob types and turns the mob's AI off; here any entity is
	 * allowed and its AI is left as it is.
	 */
	public <E extends Entity> E spawnWithNoFreeWill(EntityType<E> type, BlockPos pos) {
		E entity = type.create(level);
		BlockPos absolute = absolutePos(pos);
		entity.setPos(absolute.getX() + 0.5, absolute.getY(), absolute.getZ() + 0.5);
		level.addFreshEntity(entity);
		return entity;
	}

	// Assertions.

	private static GameTestAssertException fail(String message) {
		return new GameTestAssertException(message);
	}

	public void assertTrue(boolean condition, String message) {
		if (!condition) throw fail(message);
	}

	public void assertFalse(boolean condition, String message) {
		if (condition) throw fail(message);
	}

	public <T> void assertValueEqual(T actual, T expected, String name) {
		if (!Objects.equals(actual, expected)) throw fail("Expected " + name + " to be " + expected + ", but was " + actual);
	}

	public <N extends Comparable<N>> void assertValueInBetween(N min, N value, N max, String name) {
		if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
			throw fail("Expected " + name + " to be between " + min + " and " + max + ", but was " + value);
		}
	}

	public void assertBlockPresent(Block block, BlockPos pos) {
		BlockState state = level.getBlockState(absolutePos(pos));
		if (!state.is(block)) throw fail("Expected " + block + " at " + pos + ", but found " + state);
	}

	public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, T value) {
		BlockState state = level.getBlockState(absolutePos(pos));
		if (!state.hasProperty(property) || !state.getValue(property).equals(value)) {
			throw fail("Expected property " + property + " to be " + value + " at " + pos + ", but found " + state);
		}
	}

	private boolean itemEntityNear(Item item, BlockPos pos, double distance) {
		Vec3 centre = Vec3.atCenterOf(absolutePos(pos));
		return level.getEntities().stream().anyMatch(entity -> entity instanceof ItemEntity drop && drop.getItem().is(item)
			&& new Vec3(drop.getX(), drop.getY(), drop.getZ()).distanceTo(centre) <= distance);
	}

	public void assertItemEntityPresent(Item item, BlockPos pos, double distance) {
		if (!itemEntityNear(item, pos, distance)) throw fail("Expected " + item + " item entity within " + distance + " of " + pos);
	}

	public void assertItemEntityNotPresent(Item item, BlockPos pos, double distance) {
		if (itemEntityNear(item, pos, distance)) throw fail("Did not expect " + item + " item entity within " + distance + " of " + pos);
	}
}
