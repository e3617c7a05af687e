/*
 * Tests SnowConfig end to end: loading from snow.json, the config screen as each loader's mod list
 * opens it, and syncing values between sides. Remote cases are set up with SyncedConfig.connect.
 * reset runs after each test: it disconnects, clears sent packets, restores accumulation, and
 * rewrites the file as an empty object before reloading. No test therefore sees another's settings
 * or packets. openScreen builds the screen, and accumulation picks out its first option.
 */
package dev.imb11.snow.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.cassian.mru.Platform;

import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.imb11.mru.sync.SyncedConfig;
import dev.imb11.snow.accumulation.SnowAccumulation;
import dev.imb11.snow.harvesting.SnowHarvesting;
import dev.imb11.snow.snowlogging.Snowlogging;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Game;

class SnowConfigTest {
    private static final Path FILE = Platform.INSTANCE.configPath().resolve("snow.json");

    @AfterEach
    void reset() throws Exception {
        // Writing {} and reloading puts every option back at its default, which the save test's
        // default check relies on.
        SyncedConfig.disconnect();
        SyncedConfig.SENT.clear();
        SnowConfig.get().accumulation = true;
        Files.writeString(FILE, "{}");
        SnowConfig.load();
    }

    /** The screen as each loader's mod list opens it. */
    private static YACLScreen openScreen() {
        Game game = Game.start();
        Screen parent = new Screen(Component.literal("Mods"), null);
        // On Fabric the screen comes from the modmenu entrypoint's factory; on NeoForge it comes
        // from the IConfigScreenFactory extension on the mod container.
        return (YACLScreen) (game.loader == Game.Loader.FABRIC
            ? ((ModMenuApi) game.entrypoints.get("modmenu")).getModConfigScreenFactory().create(parent)
            : game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(game.container, parent));
    }

    @SuppressWarnings("unchecked")
    private static Option<Boolean> accumulation(YACLScreen screen) {
        // The first option is Snow Accumulation, as the name order checked in the save test shows.
        return (Option<Boolean>) screen.options().getFirst();
    }

    @Test
    void fileReadAtLoadStopsAccumulation() throws Exception {
        Game game = Game.start();
        Files.writeString(FILE, "{\"accumulation\": false}");
        // Reloading reads the file just written, turning accumulation off.
        SnowConfig.load();

        var biome = game.registries.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.ICE_SPIKES).value();
        BlockPos pos = new BlockPos(1000, 65, 5000);
        game.server.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // Without accumulation the caller places vanilla's snow itself.
        assertTrue(SnowAccumulation.snowfall(game.server, biome, pos, true));
        // The mod placed nothing itself: the spot above the stone is still air.
        assertTrue(game.server.getBlockState(pos).isAir());
    }

    @Test
    void localSaveWritesTheFileAndBroadcastsWhatAnotherSideApplies() throws Exception {
        YACLScreen screen = openScreen();
        assertEquals("Snow", screen.getTitle().getString());
        assertEquals(List.of("Snow Accumulation", "Snow Generation", "Snow Under Trees", "Gradual Melting", "Melt in Warm Biomes", "Shovel Harvesting", "Snowlogging"),
            screen.options().stream().map(option -> option.name().getString()).toList());
        // Defaults: every option on except Melt in Warm Biomes.
        assertEquals(List.of(true, true, true, true, false, true, true), screen.options().stream().map(Option::pendingValue).toList());

        accumulation(screen).requestSet(false);
        // With no connection, saving writes the file locally and broadcasts the new values.
        screen.save();
        assertTrue(Files.readString(FILE).contains("\"accumulation\": false"));
        assertEquals("broadcast", SyncedConfig.SENT.getLast().kind());

        // The receiving side copies the broadcast values in and saves them.
        SnowConfig.get().accumulation = true;
        SnowConfig.SYNC.receive(SyncedConfig.SENT.getLast().json());
        assertFalse(SnowConfig.get().accumulation);
    }

    @Test
    void remoteWithoutEditRightsLocksTheOptionsAndSendsNothing() {
        // The third flag is false here and true in the operator test, so this client has no edit
        // rights.
        SyncedConfig.connect(true, true, false);
        YACLScreen screen = openScreen();
        assertTrue(screen.options().stream().noneMatch(Option::available));

        screen.save();
        assertTrue(SyncedConfig.SENT.isEmpty());
    }

    @Test
    void remoteOperatorSendsAnUpdateRequestThatTheServerAppliesAndBroadcasts() {
        SyncedConfig.connect(true, true, true);
        YACLScreen screen = openScreen();
        accumulation(screen).requestSet(false);
        screen.save();

        // The operator's save first sends an update request; the server side applies it and then
        // broadcasts, so both kinds appear in that order and the local value ends up false.
        assertEquals(List.of("update", "broadcast"), SyncedConfig.SENT.stream().map(SyncedConfig.Packet::kind).toList());
        assertFalse(SnowConfig.get().accumulation);
    }

    @Test
    void clientWhoseServerLacksTheModPredictsNoScoopOrSnowlogging() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(1000, 65, 5016);
        game.server.setBlock(pos.below(), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
        game.server.setBlock(pos, Blocks.SNOW.defaultBlockState(), Block.UPDATE_ALL);
        // The second flag is false, unlike the other remote tests, so the server lacks the mod and
        // the client must not predict mod behaviour.
        SyncedConfig.connect(true, false, true);

        Player player = new Player(game.client, GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SHOVEL));
        var hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // A shovel used on the snow layer is not treated as a scoop.
        assertFalse(SnowHarvesting.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)));

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POPPY));
        var context = new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        // Nor may a poppy be planted into the snow on the client.
        assertFalse(Snowlogging.canPlantInto(game.client.getBlockState(pos), context));
    }
}
