// Stand-in for the loader's Mixin launch: a Java agent that boots Mixin and MixinExtras and applies the mod's mixins as classes load.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MixinAgent {
	static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
	private static final Set<String> MIXINS = new LinkedHashSet<>(), TARGETS = new LinkedHashSet<>();
	private static final List<String> CONFIGS = new CopyOnWriteArrayList<>();
	private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
	private static final Pattern SKIPPED = Pattern.compile("(java|javax|jdk|sun|com/sun|org/objectweb/asm|org/spongepowered|com/llamalad7/mixinextras)/.*|standin/Mixin(Agent|Service).*");
	private static volatile boolean started;

	/** The mixin configs named by the mod's metadata, in the order they were added. */
	public static List<String> mixinConfigs() {
		return List.copyOf(CONFIGS);
	}

	/** Every mixin class the configs list, fully qualified. */
	public static Set<String> listedMixins() {
		return Collections.unmodifiableSet(MIXINS);
	}

	/** The listed mixins that Mixin has applied to a target so far (a mixin's ClassInfo lists it once applied). */
	public static Set<String> appliedMixins() {
		Set<String> applied = new LinkedHashSet<>();
		for (String mixin : MIXINS) {
			if (!Mixins.getMixinsForClass(mixin).isEmpty()) applied.add(mixin);
		}
		return applied;
	}

	/** The classes the configs' mixins target, dotted. */
	public static Set<String> targets() {
		return Collections.unmodifiableSet(TARGETS);
	}

	/** Errors raised while applying mixins; each also made its target class fail to load. */
	public static List<Throwable> failures() {
		return List.copyOf(FAILURES);
	}

	/** Whether the JVM was started with {@code -javaagent:} the stubs jar. */
	public static boolean started() {
		return started;
	}

	public static void premain(String args, Instrumentation inst) throws Exception {
		MixinBootstrap.init();
		for (Phase phase : List.of(Phase.PREINIT, Phase.INIT, Phase.DEFAULT)) {
			MixinEnvironment.getEnvironment(phase).setSide(Side.CLIENT); // server and client share the process
		}
		IMixinTransformer transformer = MixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
		Mixins.registerErrorHandlerClass(Errors.class.getName());
		readConfigs();
		for (String config : CONFIGS) {
			mixinsOf(config);
			Mixins.addConfiguration(config);
		}
		for (String mixin : MIXINS) checkTargets(mixin);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, Phase.INIT);
		gotoPhase.invoke(null, Phase.DEFAULT);
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader == null || name == null || redefined != null || SKIPPED.matcher(name).matches()) return null;
				String dotted = name.replace('/', '.');
				LOADED.add(dotted);
				try {
					byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					// The JVM drops exceptions thrown here and loads the class untouched, so report and break the load instead.
					System.err.println("[standin.MixinAgent] Mixin failed on " + dotted + ":");
					t.printStackTrace();
					FAILURES.add(t);
					return wrongName(name);
				}
			}
		});
		started = true;
	}

	/** A class of another name: defining it in place of {@code name} throws NoClassDefFoundError naming the failure. */
	private static byte[] wrongName(String name) {
		ClassWriter writer = new ClassWriter(0);
		writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "MIXIN_FAILED__see_stderr__" + name.replace('/', '_'), null, "java/lang/Object", null);
		writer.visitEnd();
		return writer.toByteArray();
	}

	/** Every @Mixin target must be on the class path: Mixin itself would skip a missing @Pseudo target silently. */
	private static void checkTargets(String mixin) throws Exception {
		ClassNode node = MixinService.readClass(mixin, ClassReader.SKIP_CODE);
		for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
			if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
			for (int i = 0; i < annotation.values.size(); i += 2) {
				if (!List.of("value", "targets").contains(annotation.values.get(i))) continue;
				for (Object target : (List<?>) annotation.values.get(i + 1)) {
					String path = target instanceof Type type ? type.getInternalName() : target.toString().replace('.', '/');
					TARGETS.add(path.replace('/', '.'));
					if (ClassLoader.getSystemResource(path + ".class") == null) {
						throw new IllegalStateException("Mixin " + mixin + " targets " + path + ", which is not on the class path");
					}
				}
			}
		}
	}

	private static JsonObject json(InputStream in) {
		return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Lists a config's mixin classes ("package" plus the "mixins", "client" and "server" arrays); Mixin itself reports a missing config. */
	private static void mixinsOf(String config) throws IOException {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
			if (in == null) return;
			JsonObject json = json(in);
			String pkg = json.has("package") ? json.get("package").getAsString() + "." : "";
			for (String key : List.of("mixins", "client", "server")) {
				if (json.has(key)) json.getAsJsonArray(key).forEach(e -> MIXINS.add(pkg + e.getAsString()));
			}
		}
	}

	/** The mixin configs of fabric.mod.json ("mixins") and META-INF/neoforge.mods.toml ([[mixins]] config=...). */
	private static void readConfigs() throws IOException {
		Set<String> configs = new LinkedHashSet<>();
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (InputStream in = url.openStream()) {
				JsonObject mod = json(in);
				if (!mod.has("mixins")) continue;
				for (JsonElement entry : mod.getAsJsonArray("mixins")) {
					configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
				}
			}
		}
		Pattern config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
		for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
			try (InputStream in = url.openStream()) {
				boolean inMixins = false;
				for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
					String text = line.strip();
					if (text.startsWith("[")) inMixins = text.replace(" ", "").equals("[[mixins]]");
					Matcher matcher = config.matcher(text);
					if (inMixins && matcher.lookingAt()) configs.add(matcher.group(1));
				}
			}
		}
		CONFIGS.addAll(configs);
	}

	/** Makes every mixin error fatal, whatever the config's "required" says. */
	public static final class Errors implements IMixinErrorHandler {
		public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
			return ErrorAction.ERROR;
		}

		public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
			return ErrorAction.ERROR;
		}
	}
}
