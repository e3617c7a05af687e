// The stand-in game: loads the mod as Fabric Loader or NeoForge's FML would, builds a server level with a client
// level joined to it, loads data (tags, data-pack registries), and can run the registered game tests or Fabric datagen.
package standin;

import cc.cassian.mru.Platform;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.renderpearl.api.pipeline.ShaderSource;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.caffeinemc.mods.sodium.client.render.chunk.shader.DefaultShaderInterface;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.ColorResolverRegistry;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.fabricmc.fabric.api.event.registry.DynamicRegistrySetupCallback;
import net.fabricmc.fabric.api.event.registry.DynamicRegistryView;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GlobalSettingsUniform;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import sereneseasons.season.SeasonHandler;

public final class Game {
	public enum Loader { FABRIC, NEOFORGE }

	private static Game instance;

	static {
		// The NeoForge bus logs through log4j's API; the plain logger needs no log4j core.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
	}

	public final Loader loader;
	/** What the loader ran: entrypoints ("main: class") or @Mod classes ("@Mod: class"). */
	public final List<String> ran = new ArrayList<>();
	/** Problems reported while loading data, e.g. a profile that failed to decode. */
	public final List<String> errors = new ArrayList<>();
	public final RegistryAccess registries = new RegistryAccess();
	public final Registry<TestEnvironmentDefinition<?>> testEnvironments = registries.add(new MappedRegistry<>(Registries.TEST_ENVIRONMENT));
	public final Registry<GameTestInstance> tests = registries.add(new MappedRegistry<>(Registries.TEST_INSTANCE));
	/** Colour resolvers registered by mods, which the client level blends. */
	public final Set<ColorResolver> colorResolvers = ConcurrentHashMap.newKeySet();
	public final List<DynamicRegistries.Entry<?>> dataRegistries = new ArrayList<>();
	public final Map<String, Object> entrypoints = new LinkedHashMap<>();
	public final ModContainer container = new ModContainer("snow");
	private final JsonObject fabricMod;
	private IEventBus bus;
	public ServerLevel server;
	public ClientLevel client;
	/** The renderer: the terrain program as compiled, and the uniforms written each frame. */
	public final boolean sodium = Platform.INSTANCE.isLoaded("sodium");
	public String terrainShader;
	public final GlobalSettingsUniform globals = new GlobalSettingsUniform();
	public final DefaultShaderInterface sodiumShader = new DefaultShaderInterface();

	private Game() {
		Items.AIR.getMaxDamage(); // registers the stand-in blocks and items
		this.fabricMod = readJson("fabric.mod.json");
		this.loader = fabricMod != null ? Loader.FABRIC : Loader.NEOFORGE;
		Biomes.bootstrap(registries.add(new MappedRegistry<>(Registries.BIOME)));
		registries.add(BuiltInRegistries.BLOCK);
		registries.add(BuiltInRegistries.ITEM);
	}

	/** Starts the game once per JVM: the mod is loaded, data read, and a world made with a client joined to it. */
	public static synchronized Game start() {
		if (instance == null) {
			instance = new Game();
			instance.load();
		}
		return instance;
	}

	private void load() {
		if (loader == Loader.FABRIC) {
			entrypoint("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
			entrypoint("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
			entrypoint("modmenu", Object.class);
			dataRegistries.addAll(DynamicRegistries.REGISTERED);
			colorResolvers.addAll(ColorResolverRegistry.REGISTERED);
		} else {
			loadNeoForge();
		}
		Map<String, String> data = Resources.list("data/");
		bindTags(registries.lookupOrThrow(Registries.BIOME), "worldgen/biome", data);
		dataRegistries.forEach(entry -> registries.add(loadRegistry(entry, data)));
		bindTags(BuiltInRegistries.BLOCK, "block", data);
		bindTags(BuiltInRegistries.ITEM, "item", data);
		if (loader == Loader.FABRIC) {
			DynamicRegistrySetupCallback.EVENT.invoker().onRegistrySetup(new DynamicRegistryView() {
				@Override
				public <T> Optional<Registry<T>> getOptional(ResourceKey<? extends Registry<? extends T>> key) {
					return registries.lookup(key);
				}
			});
		} else {
			bus.post(new RegisterGameTestsEvent(testEnvironments, tests));
		}
		bakeModels();
		terrainShader = ShaderSource.program(sodium ? Identifier.fromNamespaceAndPath("sodium", "blocks/block_layer_opaque")
			: Identifier.withDefaultNamespace("core/terrain"), true);
		// The seed is fixed, so the world is the same on every run, whereas the game uses a random
		// or chosen seed.
		server = new ServerLevel(registries, 1234L);
		join();
		MixinAgent.targets().forEach(Game::loadClass);
	}

	private static void loadClass(String name) {
		try {
			Class.forName(name, true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// Fabric.

	private <T> List<T> entrypoint(String name, Class<T> type) {
		List<T> result = new ArrayList<>();
		JsonObject entrypoints = fabricMod.getAsJsonObject("entrypoints");
		if (entrypoints == null || !entrypoints.has(name)) return result;
		for (JsonElement element : entrypoints.getAsJsonArray(name)) {
			// Only the class name is used: an object entry's adapter is ignored, and the class is
			// built by its no-argument constructor. Fabric's default adapter also accepts
			// Class::member references, which this code does not.
			String className = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
			try {
				Object object = Class.forName(className).getDeclaredConstructor().newInstance();
				this.entrypoints.put(name, object);
				ran.add(name + ": " + className);
				result.add(type.cast(object));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not make entrypoint " + className, e);
			}
		}
		return result;
	}

	/** Runs Fabric datagen into the folder: the datagen entrypoints' registries, then each provider. */
	public static void datagen(Path output) {
		Game game = new Game();
		game.entrypoint("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		for (DataGeneratorEntrypoint entry : game.entrypoint("fabric-datagen", DataGeneratorEntrypoint.class)) {
			RegistrySetBuilder builder = new RegistrySetBuilder();
			entry.buildRegistry(builder);
			String modId = entry.getEffectiveModId() != null ? entry.getEffectiveModId() : game.fabricMod.get("id").getAsString();
			FabricDataGenerator generator = new FabricDataGenerator(modId, output, builder.build(game.registries));
			entry.onInitializeDataGenerator(generator);
			generator.run().forEach(provider -> System.out.println("Ran data provider " + provider.getName()));
		}
	}

	// NeoForge.

	private void loadNeoForge() {
		bus = BusBuilder.builder().build();
		List<String> subscribers = new ArrayList<>();
		for (ClassNode node : modClasses()) {
			for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
				if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) construct(node.name.replace('/', '.'));
				if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscribers.add(node.name.replace('/', '.'));
			}
		}
		for (String subscriber : subscribers) {
			// Every subscriber goes on this one bus whatever sides its annotation lists, whereas
			// FML registers only the subscribers for the running side.
			bus.register(forName(subscriber));
			ran.add("@EventBusSubscriber: " + subscriber);
		}
		// RegisterEvent is posted only for these registries, so entries meant for any other
		// registry are never made, whereas NeoForge posts it for every registry.
		for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.TEST_ENVIRONMENT_DEFINITION_TYPE,
				BuiltInRegistries.TEST_FUNCTION, NeoForgeRegistries.ATTACHMENT_TYPES)) {
			bus.post(new RegisterEvent(registry));
		}
		dataRegistries.addAll(bus.post(new NewDatapackRegistryEvent()).registries);
		bus.post(new RegisterColorHandlersEvent.BlockTintSources(Minecraft.getInstance().getBlockColors()));
		bus.post(new RegisterColorHandlersEvent.ColorResolvers(colorResolvers));
	}

	/** Builds a @Mod class (on the client, every dist applies) with the constructor parameters it declares. */
	private void construct(String className) {
		Class<?> type = forName(className);
		Mod mod = type.getAnnotation(Mod.class);
		if (!List.of(mod.dist()).contains(Dist.CLIENT)) return;
		try {
			// Takes the first public constructor and passes null for any parameter type other than
			// bus, container and Dist. FML requires a single constructor and rejects parameters it
			// cannot supply.
			var constructor = type.getConstructors()[0];
			Object[] args = Stream.of(constructor.getParameterTypes()).map(parameter -> parameter == IEventBus.class ? bus
				: parameter == ModContainer.class ? container : parameter == Dist.class ? Dist.CLIENT : null).toArray();
			entrypoints.put("@Mod " + className, constructor.newInstance(args));
			ran.add("@Mod: " + className);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not build @Mod class " + className, e);
		}
	}

	/** The classes of the mod's own code root (where its metadata lies), read without loading them. */
	private static List<ClassNode> modClasses() {
		List<ClassNode> nodes = new ArrayList<>();
		try {
			URL url = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
			List<byte[]> classes = new ArrayList<>();
			if (url.getProtocol().equals("jar")) {
				JarURLConnection connection = (JarURLConnection) url.openConnection();
				connection.setUseCaches(false);
				try (JarFile jar = connection.getJarFile()) {
					for (var entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) classes.add(jar.getInputStream(entry).readAllBytes());
				}
			} else {
				try (Stream<Path> walk = Files.walk(Path.of(url.toURI()).getParent().getParent())) {
					for (Path file : walk.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(file));
				}
			}
			for (byte[] bytes : classes) {
				ClassNode node = new ClassNode();
				new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
				nodes.add(node);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Could not scan the mod's classes", e);
		}
		return nodes;
	}

	// Data.

	/** A data-pack registry's entries read from the files (by path); a file that fails to decode is reported in errors and left out. */
	public <T> Registry<T> loadRegistry(DynamicRegistries.Entry<T> entry, Map<String, String> files) {
		Registry<T> registry = new MappedRegistry<>(entry.key());
		String dir = PackOutput.elementsDir(entry.key());
		files.forEach((path, text) -> {
			String[] parts = path.split("/", 3);
			if (parts.length < 3 || !parts[2].startsWith(dir + "/") || !parts[2].endsWith(".json")) return;
			Identifier id = Identifier.fromNamespaceAndPath(parts[1], parts[2].substring(dir.length() + 1, parts[2].length() - 5));
			DataResult<T> result = entry.codec().parse(RegistryOps.create(JsonOps.INSTANCE, registries), JsonParser.parseString(text));
			result.resultOrPartial(message -> errors.add("Failed to load " + entry.key().identifier() + " entry " + id + ": " + message))
				.ifPresent(value -> registry.register(ResourceKey.create(entry.key(), id), value));
		});
		return registry;
	}

	/** A structure by id, from data/<namespace>/structure/<path>.nbt on the class path. */
	public static StructureTemplate structure(Identifier id) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream("data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt")) {
			if (in == null) throw new IllegalArgumentException("Missing structure " + id);
			StructureTemplate template = new StructureTemplate();
			template.load(NbtIo.readCompressed(in));
			return template;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Binds a registry's tags found in the data files under data/{@literal *}/tags/<kind>/. */
	private <T> void bindTags(Registry<T> registry, String kind, Map<String, String> files) {
		Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
		files.forEach((path, text) -> {
			String[] parts = path.split("/", 3);
			String prefix = "tags/" + kind + "/";
			if (parts.length < 3 || !parts[2].startsWith(prefix) || !parts[2].endsWith(".json")) return;
			TagKey<T> tag = TagKey.create(registry.key(), Identifier.fromNamespaceAndPath(parts[1], parts[2].substring(prefix.length(), parts[2].length() - 5)));
			List<Holder<T>> values = tags.computeIfAbsent(tag, key -> new ArrayList<>());
			// Each value must be a plain id. Vanilla tag files may also hold #tag references,
			// objects with an id and a required flag, and a replace field, none of which this loop
			// handles.
			JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("values").forEach(value -> registry.get(Identifier.parse(value.getAsString()))
				.ifPresentOrElse(values::add, () -> errors.add("Unknown " + kind + " " + value.getAsString() + " in tag " + tag.location())));
		});
		registry.bindTags(tags);
	}

	/** Bakes the block models and hands them to the loader's hooks. */
	private void bakeModels() {
		var models = Minecraft.getInstance().getModelManager().getBlockStateModelSet().models();
		if (loader == Loader.FABRIC) {
			ModelLoadingPlugin.modifyAll(models);
		} else {
			bus.post(new ModelEvent.ModifyBakingResult(new ModelEvent.BakingResult(models)));
		}
	}

	private static Class<?> forName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject readJson(String resource) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(resource)) {
			return in == null ? null : JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The client joins the server's world: a new client level that the loaded chunks are sent to. */
	public void join() {
		client = new ClientLevel(registries);
		Minecraft.getInstance().setLevel(client);
		server.connect(client);
	}

	/** The client leaves the world. */
	public void leave() {
		server.disconnect();
		Minecraft.getInstance().setLevel(null);
	}

	/** One game tick: the server, then the client following its weather. */
	public void tick() {
		server.tick();
		// Rain is copied straight from the server on each tick, whereas the game syncs weather to
		// clients with packets.
		client.setRainLevel(server.getRainLevel(1.0F));
		if (Platform.INSTANCE.isLoaded("sereneseasons")) {
			// Serene Seasons syncs the season to the client.
			SeasonHandler.getSeasonSavedData(client).seasonCycleTicks = SeasonHandler.getSeasonSavedData(server).seasonCycleTicks;
		}
		client.tick(() -> true);
		if (Minecraft.getInstance().player != null) {
			client.animateTick(Minecraft.getInstance().player.blockPosition());
		}
		// A frame: the terrain shader's uniforms.
		if (sodium) {
			sodiumShader.setupState(client.getGameTime());
		} else {
			globals.update(client.getGameTime());
		}
	}

	/** Runs the registered game tests, each on its structure in its own area of a plains world; returns failures by test id. */
	public Map<Identifier, String> runGameTests() {
		Map<Identifier, String> failures = new LinkedHashMap<>();
		List<Holder.Reference<GameTestInstance>> all = tests.listElements().sorted(Comparator.comparing(h -> h.key().identifier())).toList();
		for (int i = 0; i < all.size(); i++) {
			Identifier id = all.get(i).key().identifier();
			// Tests run one at a time, with test i placed at x = 32·i (the third test, i = 2, sits
			// at 64, 64, 0), so each structure has to fit within 32 blocks along x. Vanilla lays
			// tests out by their size and runs a batch of them together.
			String failure = runGameTest(all.get(i).value(), new BlockPos(i * 32, 64, 0));
			if (failure != null) failures.put(id, failure);
			System.out.println((failure == null ? "PASS " : "FAIL ") + id + (failure == null ? "" : ": " + failure));
		}
		System.out.println((all.size() - failures.size()) + " passed, " + failures.size() + " failed");
		return failures;
	}

	private String runGameTest(GameTestInstance test, BlockPos origin) {
		var info = test.info();
		StructureTemplate structure = structure(info.structure());
		structure.placeInWorld(server, origin);
		var helper = new GameTestHelper(server, origin, structure.getSize());
		TestEnvironmentDefinition<?> environment = info.environment().value();
		Object saved = environment.setup(server);
		try {
			test.run(helper);
			for (int tick = 0; !helper.hasSucceeded(); tick++) {
				if (tick >= info.maxTicks()) {
					RuntimeException last = helper.lastFailure();
					return "timed out after " + info.maxTicks() + " ticks" + (last == null ? "" : ": " + last.getMessage());
				}
				tick();
				helper.tick();
			}
			return null;
		} catch (RuntimeException e) {
			return e instanceof GameTestAssertException ? e.getMessage() : e.toString();
		} finally {
			TestEnvironmentDefinition.teardownUnchecked(environment, server, saved);
		}
	}

	/** The start: {@code [--datagen <folder>]}; prints what was loaded and registered, then runs the game tests. */
	public static void main(String[] args) {
		if (args.length == 2 && args[0].equals("--datagen")) {
			datagen(Path.of(args[1]));
			return;
		}
		Game game = start();
		System.out.println("Loader: " + game.loader);
		game.ran.forEach(line -> System.out.println("Ran " + line));
		MixinAgent.appliedMixins().forEach(mixin -> System.out.println("Mixin applied: " + mixin));
		game.errors.forEach(error -> System.out.println("Error: " + error));
		game.dataRegistries.forEach(entry -> {
			Registry<?> registry = game.registries.lookupOrThrow(entry.key());
			System.out.println("Registry " + entry.key().identifier() + ": " + registry.listElements().map(h -> h.key().identifier().toString()).sorted().toList());
		});
		BuiltInRegistries.BLOCK.getTags().filter(tag -> !tag.key().location().getNamespace().equals("minecraft"))
			.forEach(tag -> System.out.println("Block tag " + tag.key().location() + ": " + tag.size() + " blocks"));
		System.out.println("Attachment types: " + SerializableChunkData.ATTACHMENT_TYPES.keySet());
		System.out.println("Game tests registered: " + game.tests.listElements().count());
		if (game.tests.listElements().count() > 0 && !game.runGameTests().isEmpty()) {
			System.exit(1);
		}
	}
}
