// Stand-in for Minecraft's baked block models: fixed parts, and each block state's plain model.
package net.minecraft.client.renderer.block.dispatch;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public record SimpleModel(List<BlockStateModelPart> parts, Material.Baked particleMaterial, int materialFlags) implements BlockStateModel {
	public static final int CUTOUT = 1;
	private static final String[] FACES = {"001000100101", "0h00h11h11h0", "1h01000000h0", "0h10011011h1", "0h00000010h1", "1h11011001h0"};

	@Override
	public void collectParts(RandomSource random, List<BlockStateModelPart> output) { output.addAll(parts); }

	/** Plants: crossed quads; snow: 2/16 per layer; others: cubes. Tint 0: short grass, fern, leaves, grass blocks. */
	public static SimpleModel forState(BlockState state) {
		// Geometry comes from the block's class, not from blockstate and model JSON as in the
		// game, so other blocks become full cubes whatever their real shape.
		Block block = state.getBlock();
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		Material.Baked sprite = new Material.Baked(id == null ? Identifier.withDefaultNamespace("missingno")
			: Identifier.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath()));
		if (state.isAir()) return new SimpleModel(List.of(), sprite, 0);
		Part part = block instanceof VegetationBlock ? cross(state.is(Blocks.SHORT_GRASS) || state.is(Blocks.FERN) ? 0 : -1, sprite)
			: block instanceof SnowLayerBlock ? box(state.getValue(SnowLayerBlock.LAYERS) * 2 / 16.0F, -1, sprite, 0)
			: block instanceof LeavesBlock ? box(1, 0, sprite, CUTOUT)
			: box(1, state.is(Blocks.GRASS_BLOCK) ? 0 : -1, sprite, 0);
		return new SimpleModel(List.of(part), sprite, part.materialFlags());
	}

	/** Faces on the block's edge are culled by their side. */
	private static Part box(float h, int tint, Material.Baked sprite, int flags) {
		List<BakedQuad> unculled = new ArrayList<>();
		Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
		for (Direction side : Direction.values()) {
			BakedQuad quad = quad(tint, side, FACES[side.ordinal()], h);
			if (side != Direction.UP || h == 1) culled.put(side, List.of(quad));
			else unculled.add(quad);
		}
		return new Part(List.copyOf(unculled), culled, true, sprite, flags);
	}

	private static Part cross(int tint, Material.Baked sprite) {
		return new Part(List.of(quad(tint, Direction.NORTH, "010000101111", 1), quad(tint, Direction.EAST, "011001100110", 1)), Map.of(), false, sprite, CUTOUT);
	}

	/** Corners as x, y, z digits (FACES in Direction order); h is the box's height. */
	private static BakedQuad quad(int tint, Direction side, String corners, float h) {
		Vector3f[] c = new Vector3f[4];
		for (int i = 0; i < 4; i++) c[i] = new Vector3f(corners.charAt(3 * i) - '0', corners.charAt(3 * i + 1) == 'h' ? h : corners.charAt(3 * i + 1) - '0', corners.charAt(3 * i + 2) - '0');
		return new BakedQuad(c[0], c[1], c[2], c[3], tint, side);
	}

	private record Part(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, boolean useAmbientOcclusion,
			Material.Baked particleMaterial, int materialFlags) implements BlockStateModelPart {
		public List<BakedQuad> getQuads(@Nullable Direction side) { return side == null ? unculled : culled.getOrDefault(side, List.of()); }
	}
}
