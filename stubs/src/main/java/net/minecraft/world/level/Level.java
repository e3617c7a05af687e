// Stand-in for Minecraft's Level: chunks of blocks, entities, weather, time and block light, shared by server and client.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension")),
		Identifier.withDefaultNamespace("overworld"));
	/**
	 * The build range is fixed here at -64 up to 319 for every level, where Minecraft reads the
	 * minimum Y and the height from the dimension type.
	 */
	public static final int MIN_Y = -64;
	public static final int HEIGHT = 384;

	protected final RegistryAccess registryAccess;
	protected final Map<Long, LevelChunk> chunks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	protected final RandomSource random;
	protected long gameTime;
	protected float rainLevel, oRainLevel;
	private final Map<BlockPos, Integer> blockLight = new HashMap<>();

	protected Level(RegistryAccess registryAccess, RandomSource random) {
		this.registryAccess = registryAccess;
		this.random = random;
	}

	@Override
	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public RandomSource getRandom() {
		return random;
	}

	@Override
	public int getSeaLevel() {
		// Always 63 here for every level; in Minecraft the sea level comes from the dimension's
		// generator settings.
		return 63;
	}

	@Override
	public int getMinY() {
		return MIN_Y;
	}

	@Override
	public int getHeight() {
		return HEIGHT;
	}

	public int getMinSectionY() {
		return SectionPos.blockToSectionCoord(MIN_Y);
	}

	public int getMaxSectionY() {
		return SectionPos.blockToSectionCoord(MIN_Y + HEIGHT - 1);
	}

	public boolean isInValidBounds(BlockPos pos) {
		return isInsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
	}

	// Chunks.

	public LevelChunk getChunk(int x, int z) {
		LevelChunk chunk = chunks.get(ChunkPos.pack(x, z));
		if (chunk == null) {
			chunks.put(ChunkPos.pack(x, z), chunk = loadChunk(x, z));
			chunkLoaded(chunk);
		}
		return chunk;
	}

	/** Called once a loaded chunk is in the level: its light counts, and the server sends it to its client. */
	protected void chunkLoaded(LevelChunk chunk) {
		blockLight.clear();
	}

	/** A chunk that was never generated: air, in plains. */
	protected LevelChunk loadChunk(int x, int z) {
		LevelChunkSection[] sections = new LevelChunkSection[HEIGHT >> 4];
		for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
		Registry<Biome> biomes = registryAccess.lookupOrThrow(Registries.BIOME);
		return new LevelChunk(this, new ChunkPos(x, z), sections, biomes.getOrThrow(Biomes.PLAINS));
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
	}

	@Override
	public ChunkAccess getChunk(BlockPos pos) {
		return getChunkAt(pos);
	}

	public boolean hasChunk(int x, int z) {
		return chunks.containsKey(ChunkPos.pack(x, z));
	}

	/** Whether the server has saved the chunk, unloaded; a client has none. */
	protected boolean hasSavedChunk(int x, int z) {
		return false;
	}

	/** The chunk a read looks in: null when it is neither loaded nor saved, so a read that looks around makes no chunk. */
	private @Nullable LevelChunk chunkToRead(BlockPos pos) {
		int x = SectionPos.blockToSectionCoord(pos.getX()), z = SectionPos.blockToSectionCoord(pos.getZ());
		LevelChunk chunk = chunks.get(ChunkPos.pack(x, z));
		return chunk == null && hasSavedChunk(x, z) ? getChunk(x, z) : chunk;
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		LevelChunk chunk = chunkToRead(pos);
		return chunk != null ? chunk.getBiome(pos.getX(), pos.getZ()) : registryAccess.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS);
	}

	// Blocks.

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// A position whose chunk is neither loaded nor saved reads as air, and no chunk is made
		// for it; Minecraft's server would load or generate that chunk instead.
		LevelChunk chunk = isInsideBuildHeight(pos.getY()) ? chunkToRead(pos) : null;
		return chunk != null ? chunk.getBlockState(pos) : Blocks.AIR.defaultBlockState();
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (!isInValidBounds(pos)) {
			return false;
		}
		// recursionLeft is never used, and no flags cause neighbour or shape updates here;
		// Minecraft uses both to notify nearby blocks of the change.
		BlockState old = getChunkAt(pos).setBlockState(pos, state);
		if (old == null) {
			return false;
		}
		if (old.getLightEmission() != state.getLightEmission() || old.canOcclude() != state.canOcclude()) {
			blockLight.clear();
		}
		blockChanged(pos.immutable(), old, state, flags);
		return true;
	}

	/** Called after a block changed: the server tells its client, the client redraws. */
	protected void blockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		// Always air here, whereas Minecraft puts the position's fluid back, so a waterlogged
		// block leaves its water.
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? 64 : 0));
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		if (dropBlock) {
			Block.dropResources(state, this, pos);
		}
		// Air only, with no break particles or sound; Minecraft leaves the fluid behind and plays
		// the break effect.
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	@Override
	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(pos.getX(), MIN_Y + HEIGHT - 1, pos.getZ());
		while (cursor.getY() >= MIN_Y && !type.isOpaque().test(getBlockState(cursor))) {
			cursor.move(Direction.DOWN);
		}
		return new BlockPos(pos.getX(), cursor.getY() + 1, pos.getZ());
	}

	/** Block light: each emitter lights its neighbours one less per step, through blocks that don't occlude. */
	@Override
	public int getBrightness(LightLayer layer, BlockPos pos) {
		if (layer == LightLayer.SKY) {
			// Sky light is full at every position and time here, where Minecraft computes it with
			// its light engine.
			return 15;
		}
		return blockLight.computeIfAbsent(pos.immutable(), this::computeBlockLight);
	}

	private int computeBlockLight(BlockPos start) {
		int light = loadedBlockState(start).getLightEmission();
		Map<BlockPos, Integer> distance = new HashMap<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		distance.put(start, 0);
		queue.add(start);
		while (!queue.isEmpty()) {
			BlockPos pos = queue.poll();
			int steps = distance.get(pos);
			if (steps >= 15 - light || pos != start && loadedBlockState(pos).canOcclude() && loadedBlockState(pos).isSolid()) {
				continue;
			}
			for (Direction direction : Direction.values()) {
				BlockPos next = pos.relative(direction);
				if (distance.putIfAbsent(next, steps + 1) == null) {
					light = Math.max(light, loadedBlockState(next).getLightEmission() - steps - 1);
					queue.add(next);
				}
			}
		}
		return light;
	}

	/** A block as light reads it: a chunk that isn't loaded is dark and open, and is not loaded for it. */
	private BlockState loadedBlockState(BlockPos pos) {
		return hasChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())) ? getBlockState(pos) : Blocks.AIR.defaultBlockState();
	}

	// Events, entities, weather and time.

	public void levelEvent(int type, BlockPos pos, int data) {
	}

	public void gameEvent(GameEvent event, BlockPos pos, GameEvent.Context context) {
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public long getGameTime() {
		return gameTime;
	}

	public float getRainLevel(float partialTick) {
		return Mth.lerp(partialTick, oRainLevel, rainLevel);
	}

	public boolean isRaining() {
		return getRainLevel(1.0F) > 0.2F;
	}

	/** Server: sends a changed loader attachment of a chunk to the players it is sent to. */
	public void syncAttachment(LevelChunk chunk, Object type) {
	}

}
