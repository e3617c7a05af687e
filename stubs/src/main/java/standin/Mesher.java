// The stand-in renderer's section mesher: each block's quads gathered through the loader's model path
// (NeoForge collectParts, Fabric emitQuads) over a region copy of the client level, tinted quads coloured
// through the block colours (or Sodium's colour providers when Sodium is installed).
package standin;

import cc.cassian.mru.Platform;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.model.color.ColorProvider;
import net.caffeinemc.mods.sodium.client.model.color.ColorProviderRegistry;
import net.caffeinemc.mods.sodium.client.model.quad.ModelQuadView;
import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Meshes one 16×16×16 section into tinted quads, reading blocks through a region over the client
 * level, or through Sodium's LevelSlice when Sodium is loaded.
 */
public final class Mesher {
	public record Quad(BlockPos pos, BakedQuad quad, int color) {
	}

	/** Vanilla's meshing region: reads through to the level, but is not the level. */
	private record Region(ClientLevel level) implements BlockAndTintGetter {
		@Override
		public BlockState getBlockState(BlockPos pos) {
			return level.getBlockState(pos);
		}

		@Override
		public int getBlockTint(BlockPos pos, ColorResolver resolver) {
			return level.getBlockTint(pos, resolver);
		}
	}

	private static ColorProviderRegistry sodiumColors;

	public static List<Quad> mesh(Game game, SectionPos section) {
		boolean sodium = Platform.INSTANCE.isLoaded("sodium");
		if (sodium && sodiumColors == null) sodiumColors = new ColorProviderRegistry(Minecraft.getInstance().getBlockColors());
		BlockAndTintGetter region = sodium ? new LevelSlice(game.client, section) : new Region(game.client);
		List<Quad> quads = new ArrayList<>();
		for (int i = 0; i < 4096; i++) {
			BlockPos pos = new BlockPos((section.x() << 4) + (i & 15), (section.y() << 4) + (i >> 8), (section.z() << 4) + (i >> 4 & 15));
			BlockState state = region.getBlockState(pos);
			if (state.isAir()) continue;
			BlockStateModel model = Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state);
			for (BakedQuad quad : quads(game, model, region, pos, state)) {
				quads.add(new Quad(pos, quad, quad.tintIndex() < 0 ? -1 : sodium ? sodiumColor(region, pos, state, quad) : color(region, pos, state, quad)));
			}
		}
		return quads;
	}

	private static List<BakedQuad> quads(Game game, BlockStateModel model, BlockAndTintGetter region, BlockPos pos, BlockState state) {
		RandomSource random = RandomSource.create(pos.asLong());
		if (game.loader == Game.Loader.FABRIC) {
			QuadEmitter emitter = new QuadEmitter();
			// No face is culled here (this predicate is always false and the other path adds every
			// side), whereas the game's section meshing drops faces hidden by neighbours.
			model.emitQuads(emitter, region, pos, state, random, side -> false);
			return emitter.emitted;
		}
		List<BlockStateModelPart> parts = new ArrayList<>();
		model.collectParts(region, pos, state, random, parts);
		List<BakedQuad> quads = new ArrayList<>();
		for (BlockStateModelPart part : parts) {
			quads.addAll(part.getQuads(null));
			for (Direction side : Direction.values()) quads.addAll(part.getQuads(side));
		}
		return quads;
	}

	private static int color(BlockAndTintGetter region, BlockPos pos, BlockState state, BakedQuad quad) {
		BlockTintSource source = Minecraft.getInstance().getBlockColors().getTintSource(state, quad.tintIndex());
		return source == null ? -1 : source.colorInWorld(state, region, pos);
	}

	private static int sodiumColor(BlockAndTintGetter region, BlockPos pos, BlockState state, BakedQuad quad) {
		ColorProvider<BlockState> provider = sodiumColors.getColorProvider(state.getBlock());
		if (provider == null) return -1;
		int[] colors = new int[4];
		provider.getColors((LevelSlice) region, pos, new BlockPos.MutableBlockPos(), state, ModelQuadView.of(quad), colors, true);
		// Only the first vertex colour is kept, while Sodium colours each of the four vertices.
		return colors[0];
	}
}
