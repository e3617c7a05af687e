// Stand-in for Minecraft's ClientLevel: the client's copy of the server level, fed with chunks and block changes,
// with the dirty sections, particles and biome-blended tints the renderer reads.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ClientLevel extends Level implements BlockAndTintGetter {
	/** Sections whose mesh must be rebuilt, as SectionPos longs. */
	public final Set<Long> dirtySections = ConcurrentHashMap.newKeySet();
	public final List<Particle> particles = new CopyOnWriteArrayList<>();

	public record Particle(ParticleOptions options, double x, double y, double z) {
	}

	public ClientLevel(RegistryAccess registryAccess) {
		super(registryAccess, RandomSource.create(0));
	}

	@Override
	public boolean isClientSide() {
		return true;
	}

	/** A chunk sent by the server: its blocks and biomes copied, its synced attachments received. */
	public void receiveChunk(LevelChunk server, ServerPlayer player) {
		LevelChunkSection[] sections = new LevelChunkSection[server.getSections().length];
		for (int i = 0; i < sections.length; i++) sections[i] = server.getSections()[i].copy();
		LevelChunk chunk = new LevelChunk(this, server.getPos(), sections, server.getBiome(0, 0));
		for (int i = 0; i < 256; i++) chunk.setBiome(i & 15, i >> 4, server.getBiome(i & 15, i >> 4));
		chunks.put(chunk.getPos().pack(), chunk);
		chunkLoaded(chunk);
		server.getAttachments().keySet().forEach(type -> {
			if (type instanceof LevelChunk.SyncedAttachment synced) synced.sync(server, chunk, player, true);
		});
		ClientChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk);
		setSectionDirtyWithNeighbors(chunk.getPos().x(), 0, chunk.getPos().z());
	}

	public void receiveBlock(BlockPos pos, BlockState state) {
		setBlock(pos, state, 19);
	}

	@Override
	protected void blockChanged(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		setBlocksDirty(pos, oldState, newState);
	}

	public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {
		dirtySections.add(SectionPos.asLong(pos));
	}

	public void setSectionDirtyWithNeighbors(int x, int y, int z) {
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				for (int dz = -1; dz <= 1; dz++) dirtySections.add(SectionPos.asLong(x + dx, y + dy, z + dz));
	}

	public void unload(LevelChunk chunk) {
		chunks.remove(chunk.getPos().pack());
	}

	public void tick(BooleanSupplier haveTime) {
		gameTime++;
	}

	/** Gives every block within eight blocks of the player its animate tick. */
	public void animateTick(BlockPos centre) {
		// The game samples random positions within 16 and 32 blocks each tick; this visits every
		// block within eight of the centre.
		for (int dx = -8; dx <= 8; dx++)
			for (int dy = -8; dy <= 8; dy++)
				for (int dz = -8; dz <= 8; dz++) {
					BlockPos pos = centre.offset(dx, dy, dz);
					BlockState state = getBlockState(pos);
					state.getBlock().animateTick(state, this, pos, random);
				}
	}

	/** Follows the server's rain level, as the weather packets would. */
	public void setRainLevel(float rainLevel) {
		this.oRainLevel = this.rainLevel;
		this.rainLevel = rainLevel;
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// Velocity is dropped and nothing is spawned; the game creates a particle through its
		// particle engine.
		particles.add(new Particle(particle, x, y, z));
	}

	@Override
	public int getBlockTint(BlockPos pos, ColorResolver resolver) {
		return BlockAndTintGetter.blend(pos, resolver, (x, z) -> getBiome(new BlockPos(x, pos.getY(), z)).value());
	}
}
