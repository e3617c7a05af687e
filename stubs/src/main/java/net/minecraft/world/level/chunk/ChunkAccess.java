// Stand-in for Minecraft's ChunkAccess: a chunk's sections, biomes and saved state, plus the loaders' data attachments.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;

import org.jspecify.annotations.Nullable;

public abstract class ChunkAccess implements IAttachmentHolder, AttachmentTarget {
	protected final ChunkPos pos;
	protected final int minY;
	protected final LevelChunkSection[] sections;
	protected final Holder<Biome>[] biomes;
	/** Loader attachments, keyed by their type. */
	protected final Map<Object, Object> attachments = new HashMap<>();
	private final Map<Object, Event<OnAttachedSet<?>>> attachedSetEvents = new HashMap<>();
	private boolean unsaved;

	@SuppressWarnings("unchecked")
	protected ChunkAccess(ChunkPos pos, int minY, LevelChunkSection[] sections, Holder<Biome> biome) {
		this.pos = pos;
		this.minY = minY;
		this.sections = sections;
		// One biome per block column here; vanilla keeps biomes in 4x4x4 cells within each
		// section, so they also vary with height.
		this.biomes = new Holder[256];
		java.util.Arrays.fill(biomes, biome);
	}

	public ChunkPos getPos() {
		return pos;
	}

	public int getMinY() {
		return minY;
	}

	public LevelChunkSection[] getSections() {
		return sections;
	}

	public @Nullable LevelChunkSection getSection(int y) {
		int index = SectionPos.blockToSectionCoord(y) - SectionPos.blockToSectionCoord(minY);
		return index >= 0 && index < sections.length ? sections[index] : null;
	}

	public BlockState getBlockState(BlockPos pos) {
		LevelChunkSection section = getSection(pos.getY());
		return section == null ? Blocks.AIR.defaultBlockState()
			: section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}

	/** Returns the replaced state, or null when nothing changed. */
	public @Nullable BlockState setBlockState(BlockPos pos, BlockState state) {
		LevelChunkSection section = getSection(pos.getY());
		if (section == null || section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15) == state) {
			return null;
		}
		// Only the section and the unsaved flag change here; vanilla's live chunk also updates
		// heightmaps, lighting and block entities.
		markUnsaved();
		return section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
	}

	public Holder<Biome> getBiome(int x, int z) {
		return biomes[(z & 15) << 4 | (x & 15)];
	}

	public void setBiome(int x, int z, Holder<Biome> biome) {
		biomes[(z & 15) << 4 | (x & 15)] = biome;
		markUnsaved();
	}

	public void markUnsaved() {
		unsaved = true;
	}

	public boolean isUnsaved() {
		return unsaved;
	}

	public void setUnsaved(boolean unsaved) {
		this.unsaved = unsaved;
	}

	public Map<Object, Object> getAttachments() {
		return attachments;
	}

	// NeoForge data attachments.

	@Override
	@SuppressWarnings("unchecked")
	public <T> @Nullable T getExistingDataOrNull(Supplier<AttachmentType<T>> type) {
		return (T) attachments.get(type.get());
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> @Nullable T setData(Supplier<AttachmentType<T>> type, T data) {
		return (T) attachments.put(type.get(), data);
	}

	// Fabric data attachments.

	@Override
	@SuppressWarnings("unchecked")
	public <A> @Nullable A getAttached(net.fabricmc.fabric.api.attachment.v1.AttachmentType<A> type) {
		return (A) attachments.get(type);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <A> @Nullable A setAttached(net.fabricmc.fabric.api.attachment.v1.AttachmentType<A> type, @Nullable A value) {
		A previous = (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
		if (previous != value) {
			markUnsaved();
			Event<OnAttachedSet<?>> event = attachedSetEvents.get(type);
			if (event != null) ((OnAttachedSet<A>) event.invoker()).onAttachedSet(previous, value);
			attachmentSet(type, value);
		}
		return previous;
	}

	/** Hook for a live chunk to sync a changed attachment. */
	protected void attachmentSet(net.fabricmc.fabric.api.attachment.v1.AttachmentType<?> type, @Nullable Object value) {
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public <A> Event<OnAttachedSet<A>> onAttachedSet(net.fabricmc.fabric.api.attachment.v1.AttachmentType<A> type) {
		return (Event) attachedSetEvents.computeIfAbsent(type, t -> new Event<OnAttachedSet<?>>(listeners -> (OnAttachedSet<Object>) (previous, current) -> {
			for (OnAttachedSet<?> listener : List.copyOf(listeners)) ((OnAttachedSet<Object>) listener).onAttachedSet(previous, current);
		}));
	}
}
