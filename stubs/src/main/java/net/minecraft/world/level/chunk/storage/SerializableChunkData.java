// Stand-in for Minecraft's SerializableChunkData: a chunk copied for saving, its tag form, and the chunk read back.
package net.minecraft.world.level.chunk.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;

import org.jspecify.annotations.Nullable;

public class SerializableChunkData {
	/** Loader attachment types that save with the chunk, by the id they save under. */
	public static final Map<Identifier, PersistentAttachment> ATTACHMENT_TYPES = new HashMap<>();

	private final ChunkPos pos;
	private final int minY;
	private final List<SectionData> sectionData;
	private final List<Holder<Biome>> biomes;
	private final Map<Object, Object> attachments;

	private SerializableChunkData(ChunkPos pos, int minY, List<SectionData> sectionData, List<Holder<Biome>> biomes, Map<Object, Object> attachments) {
		this.pos = pos;
		this.minY = minY;
		this.sectionData = sectionData;
		this.biomes = biomes;
		this.attachments = attachments;
	}

	public record SectionData(int y, LevelChunkSection chunkSection) {
	}

	/** A loader attachment type whose values are saved with the chunk. */
	public interface PersistentAttachment {
		/** The saved form of value, or null when this value is not saved. */
		@Nullable Tag save(Object value);

		Object load(Tag tag);
	}

	public List<SectionData> sectionData() {
		return sectionData;
	}

	public static SerializableChunkData copyOf(ServerLevel level, ChunkAccess chunk) {
		List<SectionData> sections = new ArrayList<>();
		LevelChunkSection[] live = chunk.getSections();
		for (int i = 0; i < live.length; i++) {
			sections.add(new SectionData(SectionPos.blockToSectionCoord(chunk.getMinY()) + i, live[i].copy()));
		}
		List<Holder<Biome>> biomes = new ArrayList<>();
		for (int i = 0; i < 256; i++) biomes.add(chunk.getBiome(i & 15, i >> 4));
		return new SerializableChunkData(chunk.getPos(), chunk.getMinY(), sections, biomes, new HashMap<>(chunk.getAttachments()));
	}

	public CompoundTag write() {
		// Only position, blocks, biomes and attachments go into the tag; vanilla also writes data
		// version, status, heightmaps, light and block entities.
		CompoundTag tag = new CompoundTag();
		tag.putInt("xPos", pos.x());
		tag.putInt("zPos", pos.z());
		tag.putInt("yPos", SectionPos.blockToSectionCoord(minY));
		ListTag sections = new ListTag();
		for (SectionData section : sectionData) {
			if (section.chunkSection().hasOnlyAir()) continue;
			List<BlockState> palette = new ArrayList<>();
			ListTag paletteTag = new ListTag();
			ListTag data = new ListTag();
			for (int i = 0; i < 4096; i++) {
				BlockState state = section.chunkSection().getBlockState(i & 15, i >> 8, i >> 4 & 15);
				int index = palette.indexOf(state);
				if (index < 0) {
					index = palette.size();
					palette.add(state);
					paletteTag.add(BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
				}
				// One int tag per block; vanilla packs palette indices into a long array under
				// block_states, so neither side reads the other's sections.
				data.add(new IntTag(index));
			}
			CompoundTag sectionTag = new CompoundTag();
			sectionTag.putInt("Y", section.y());
			sectionTag.put("palette", paletteTag);
			sectionTag.put("data", data);
			sections.add(sectionTag);
		}
		tag.put("sections", sections);
		ListTag biomeTag = new ListTag();
		// Biomes are saved once per chunk as 256 ids; vanilla keeps a biome palette in each
		// section.
		biomes.forEach(biome -> biomeTag.add(new StringTag(biome.getRegisteredName())));
		tag.put("biomes", biomeTag);
		CompoundTag attachmentTag = new CompoundTag();
		ATTACHMENT_TYPES.forEach((id, type) -> {
			Object value = attachments.get(type);
			Tag saved = value == null ? null : type.save(value);
			if (saved != null) attachmentTag.put(id.toString(), saved);
		});
		if (!attachmentTag.keySet().isEmpty()) tag.put("attachments", attachmentTag);
		return tag;
	}

	public static @Nullable SerializableChunkData parse(LevelReader level, PalettedContainerFactory factory, CompoundTag tag) {
		if (!tag.contains("sections")) return null;
		ChunkPos pos = new ChunkPos(tag.getIntOr("xPos", 0), tag.getIntOr("zPos", 0));
		int minSection = tag.getIntOr("yPos", SectionPos.blockToSectionCoord(level.getMinY()));
		ListTag sectionTags = tag.getListOrEmpty("sections");
		List<SectionData> sections = new ArrayList<>();
		for (int s = 0; s < level.getHeight() >> 4; s++) {
			sections.add(new SectionData(minSection + s, factory.createSection()));
		}
		for (int s = 0; s < sectionTags.size(); s++) {
			CompoundTag sectionTag = sectionTags.getCompoundOrEmpty(s);
			// A section Y outside the level's range throws here; vanilla skips such sections.
			LevelChunkSection section = sections.get(sectionTag.getIntOr("Y", 0) - minSection).chunkSection();
			ListTag paletteTag = sectionTag.getListOrEmpty("palette");
			List<BlockState> palette = new ArrayList<>();
			for (int i = 0; i < paletteTag.size(); i++) palette.add(BlockState.CODEC.parse(NbtOps.INSTANCE, paletteTag.get(i)).getOrThrow());
			ListTag data = sectionTag.getListOrEmpty("data");
			for (int i = 0; i < data.size(); i++) {
				section.setBlockState(i & 15, i >> 8, i >> 4 & 15, palette.get(((IntTag) data.get(i)).value()), false);
			}
		}
		var registry = level.registryAccess().lookupOrThrow(Registries.BIOME);
		List<Holder<Biome>> biomes = new ArrayList<>();
		tag.getListOrEmpty("biomes").stream().forEach(biome -> biomes.add(registry.get(Identifier.parse(((StringTag) biome).value())).orElseThrow()));
		Map<Object, Object> attachments = new HashMap<>();
		CompoundTag attachmentTag = tag.getCompoundOrEmpty("attachments");
		for (String key : attachmentTag.keySet()) {
			PersistentAttachment type = ATTACHMENT_TYPES.get(Identifier.parse(key));
			if (type != null) attachments.put(type, type.load(attachmentTag.get(key)));
		}
		return new SerializableChunkData(pos, minSection << 4, sections, biomes, attachments);
	}

	public ProtoChunk read(ServerLevel level, ChunkPos pos) {
		LevelChunkSection[] sections = sectionData.stream().map(SectionData::chunkSection).toArray(LevelChunkSection[]::new);
		// The pos argument is ignored; vanilla builds the chunk at the requested position and logs
		// an error when the saved one differs.
		ProtoChunk chunk = new ProtoChunk(this.pos, minY, sections, biomes.getFirst());
		for (int i = 0; i < biomes.size(); i++) chunk.setBiome(i & 15, i >> 4, biomes.get(i));
		chunk.getAttachments().putAll(attachments);
		chunk.setUnsaved(false);
		return chunk;
	}
}
