// Stand-in for Minecraft's client: level, player, options, models, block colours, frame timing.
package net.minecraft.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.SectionPos;
import org.jspecify.annotations.Nullable;

/**
 * Single client instance that holds the shared state.
 */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public @Nullable ClientLevel level;
	public @Nullable LocalPlayer player;
	public final Options options = new Options();
	public final LevelExtractor levelExtractor = new LevelExtractor();
	private final BlockColors blockColors = BlockColors.createDefault();
	private final ModelManager modelManager = new ModelManager();
	private final DeltaTracker deltaTracker = new DeltaTracker();

	public static Minecraft getInstance() { return INSTANCE; }
	public BlockColors getBlockColors() { return blockColors; }
	public ModelManager getModelManager() { return modelManager; }
	public DeltaTracker getDeltaTracker() { return deltaTracker; }

	public void setLevel(@Nullable ClientLevel level) {
		this.level = level;
		// A level set here comes with a new player, whereas the real client creates its player on
		// login.
		this.player = level == null ? null : new LocalPlayer(level);
	}

	public static class Options {
		public int renderDistance = 12;
		/**
		 * There is no cap by the server's view distance here.
		 */
		public int getEffectiveRenderDistance() { return renderDistance; }
	}

	public static class LevelExtractor {
		public final Set<Long> dirtySections = ConcurrentHashMap.newKeySet();
		public void setSectionDirty(int x, int y, int z) { dirtySections.add(SectionPos.asLong(x, y, z)); }
	}

	public static class DeltaTracker {
		private volatile float partialTick = 1.0F;
		public float getGameTimeDeltaPartialTick(boolean runsNormally) { return partialTick; }
		public void setPartialTick(float partialTick) { this.partialTick = partialTick; }
	}
}
