// Stand-in for Minecraft's ServerLevel: the authoritative level, with weather, random and precipitation ticks,
// game rules, chunk saving, and the client level joined to it.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
	private final long seed;
	private final GameRules gameRules = new GameRules();
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final PalettedContainerFactory containerFactory = new PalettedContainerFactory();
	/** Saved chunks, as the region files would hold them. */
	private final Map<Long, CompoundTag> storage = new HashMap<>();
	private @Nullable ClientLevel client;
	private @Nullable ServerPlayer player;

	public ServerLevel(RegistryAccess registryAccess, long seed) {
		super(registryAccess, RandomSource.create(seed));
		this.seed = seed;
	}

	@Override
	public boolean isClientSide() {
		return false;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public PalettedContainerFactory palettedContainerFactory() {
		return containerFactory;
	}

	/** The stand-in's weather switches at once. */
	public void setWeatherParameters(int clearTime, int rainTime, boolean raining, boolean thundering) {
		rainLevel = oRainLevel = raining ? 1 : 0;
	}

	// The joined client.

	/** Joins a client level: every loaded chunk is sent to it, and later changes follow. */
	public ServerPlayer connect(ClientLevel client) {
		this.client = client;
		this.player = new ServerPlayer(this, GameType.SURVIVAL);
		chunks.values().forEach(this::sendChunk);
		return player;
	}

	public void disconnect() {
		this.client = null;
		this.player = null;
		chunkSource.chunkMap.sent.clear();
	}

	public @Nullable ServerPlayer player() {
		return player;
	}

	private void sendChunk(LevelChunk chunk) {
		if (client != null) {
			chunkSource.chunkMap.sent.add(chunk.getPos().pack());
			client.receiveChunk(chunk, player);
		}
	}

	@Override
	protected void blockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		if (client != null && (flags & Block.UPDATE_CLIENTS) != 0 && chunkSource.chunkMap.getChunkToSend(new ChunkPos(pos).pack()) != null) {
			client.receiveBlock(pos, newState);
		}
	}

	@Override
	public void syncAttachment(LevelChunk chunk, Object type) {
		if (client != null && type instanceof LevelChunk.SyncedAttachment synced && client.hasChunk(chunk.getPos().x(), chunk.getPos().z())) {
			synced.sync(chunk, client.getChunk(chunk.getPos().x(), chunk.getPos().z()), player, false);
		}
	}

	// Chunk saving and loading.

	@Override
	protected boolean hasSavedChunk(int x, int z) {
		return storage.containsKey(ChunkPos.pack(x, z));
	}

	@Override
	protected LevelChunk loadChunk(int x, int z) {
		CompoundTag saved = storage.get(ChunkPos.pack(x, z));
		return saved == null ? super.loadChunk(x, z)
			: new LevelChunk(this, SerializableChunkData.parse(this, containerFactory, saved).read(this, new ChunkPos(x, z)));
	}

	@Override
	protected void chunkLoaded(LevelChunk chunk) {
		super.chunkLoaded(chunk);
		sendChunk(chunk);
	}

	/** Drops a chunk from memory, saving it first when it changed; the client unloads it too. */
	public void unloadChunk(int x, int z) {
		LevelChunk chunk = chunks.remove(ChunkPos.pack(x, z));
		if (chunk != null) {
			if (chunk.isUnsaved()) {
				storage.put(ChunkPos.pack(x, z), SerializableChunkData.copyOf(this, chunk).write());
			}
			if (chunkSource.chunkMap.sent.remove(ChunkPos.pack(x, z)) && client != null) {
				client.unload(client.getChunk(x, z));
			}
		}
	}

	// Ticking.

	public void tick() {
		gameTime++;
		int randomTicks = gameRules.get(GameRules.RANDOM_TICK_SPEED);
		for (LevelChunk chunk : chunks.values().toArray(LevelChunk[]::new)) {
			int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
			if (random.nextInt(48) == 0) {
				tickPrecipitation(new BlockPos(minX + random.nextInt(16), 0, minZ + random.nextInt(16)));
			}
			LevelChunkSection[] sections = chunk.getSections();
			for (int s = 0; s < sections.length; s++) {
				// Ticks any section that is not all air, while the real level skips sections with
				// nothing that ticks randomly and also gives random ticks to fluids.
				for (int i = 0; i < randomTicks && !sections[s].hasOnlyAir(); i++) {
					BlockPos pos = new BlockPos(minX + random.nextInt(16), getMinY() + s * 16 + random.nextInt(16), minZ + random.nextInt(16));
					getBlockState(pos).randomTick(this, pos, random);
				}
			}
		}
	}

	/** Freezing aside, vanilla's snowfall on one column: place a layer, or add one up to the max-snow rule. */
	public void tickPrecipitation(BlockPos pos) {
		BlockPos top = getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos);
		Holder<Biome> biome = getBiome(top);
		if (!isRaining()) {
			return;
		}
		int max = gameRules.get(GameRules.MAX_SNOW_ACCUMULATION_HEIGHT);
		// The real method also lets the block below the column react to the weather, such as a
		// cauldron filling, which this stub never does.
		if (max > 0 && biome.value().shouldSnow(this, top)) {
			BlockState state = getBlockState(top);
			if (state.is(Blocks.SNOW)) {
				int layers = state.getValue(SnowLayerBlock.LAYERS);
				if (layers < Math.min(max, 8)) {
					BlockState grown = state.setValue(SnowLayerBlock.LAYERS, layers + 1);
					Block.pushEntitiesUp(state, grown, this, top);
					setBlockAndUpdate(top, grown);
				}
			} else {
				setBlockAndUpdate(top, Blocks.SNOW.defaultBlockState());
			}
		}
	}

	/** Sets a column's biome; the client's copy of a sent chunk follows. */
	public void setBiome(BlockPos pos, Holder<Biome> biome) {
		getChunkAt(pos).setBiome(pos.getX(), pos.getZ(), biome);
		if (client != null && chunkSource.chunkMap.getChunkToSend(new ChunkPos(pos).pack()) != null) {
			client.getChunkAt(pos).setBiome(pos.getX(), pos.getZ(), biome);
		}
	}
}
