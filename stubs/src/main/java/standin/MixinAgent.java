// Stand-in for the loader's Mixin launch: a Java agent applying the mod's mixins as classes load.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.util.Annotations;

/**
 * Boots Mixin as a Java agent, gathers the mod's config names from fabric.mod.json and
 * neoforge.mods.toml, checks each listed mixin's targets exist, then passes later-loaded classes
 * through the Mixin transformer, recording their names and any failures.
 */
public final class MixinAgent {
	static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
	private static final Set<String> CONFIGS = new LinkedHashSet<>(), MIXINS = new LinkedHashSet<>(), TARGETS = new LinkedHashSet<>();
	private static final List<Throwable> FAILURES = new CopyOnWriteArrayList<>();
	private static final Pattern SKIPPED = Pattern.compile("(javax?|jdk|sun|com/sun|org/objectweb/asm|org/spongepowered|com/llamalad7/mixinextras)/.*|standin/Mixin(Agent|Service).*");
	private static volatile boolean started;

	public static List<String> mixinConfigs() { return List.copyOf(CONFIGS); }
	public static Set<String> listedMixins() { return Collections.unmodifiableSet(MIXINS); }
	public static Set<String> targets() { return Collections.unmodifiableSet(TARGETS); }
	public static List<Throwable> failures() { return List.copyOf(FAILURES); }
	public static boolean started() { return started; }

	/** A mixin's ClassInfo lists it once it is applied. */
	public static Set<String> appliedMixins() {
		return MIXINS.stream().filter(mixin -> !Mixins.getMixinsForClass(mixin).isEmpty()).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public static void premain(String args, Instrumentation inst) throws Exception {
		MixinBootstrap.init();
		// Server and client share the process.
		for (Phase phase : List.of(Phase.PREINIT, Phase.INIT, Phase.DEFAULT)) MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
		IMixinTransformer transformer = MixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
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
					// The JVM would drop an exception and load the class untouched, so break the load instead.
					System.err.println("[standin.MixinAgent] Mixin failed on " + dotted + ":");
					t.printStackTrace();
					FAILURES.add(t);
					// A class of another name: defining it throws NoClassDefFoundError naming the failure.
					ClassWriter writer = new ClassWriter(0);
					writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "MIXIN_FAILED__see_stderr__" + name.replace('/', '_'), null, "java/lang/Object", null);
					return writer.toByteArray();
				}
			}
		});
		started = true;
	}

	/** Mixin itself would skip a missing @Pseudo target silently. */
	private static void checkTargets(String mixin) throws Exception {
		AnnotationNode annotation = Annotations.getInvisible(MixinService.readClass(mixin, ClassReader.SKIP_CODE), Mixin.class);
		if (annotation == null) return;
		List<Object> targets = new ArrayList<>(Annotations.getValue(annotation, "value", true));
		targets.addAll(Annotations.getValue(annotation, "targets", true));
		for (Object target : targets) {
			String path = target instanceof Type type ? type.getInternalName() : target.toString().replace('.', '/');
			TARGETS.add(path.replace('/', '.'));
			if (ClassLoader.getSystemResource(path + ".class") == null) {
				throw new IllegalStateException("Mixin " + mixin + " targets " + path + ", which is not on the class path");
			}
		}
	}

	private static List<String> resources(String name) throws IOException {
		List<String> texts = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(name))) {
			try (InputStream in = url.openStream()) {
				texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return texts;
	}

	private static void mixinsOf(String config) throws IOException {
		for (String text : resources(config).stream().limit(1).toList()) {
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			String pkg = json.has("package") ? json.get("package").getAsString() + "." : "";
			for (String key : List.of("mixins", "client", "server")) {
				if (json.has(key)) json.getAsJsonArray(key).forEach(e -> MIXINS.add(pkg + e.getAsString()));
			}
		}
	}

	private static void readConfigs() throws IOException {
		for (String text : resources("fabric.mod.json")) {
			JsonObject mod = JsonParser.parseString(text).getAsJsonObject();
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> CONFIGS.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString()));
		}
		// Only lines of the form config = "name" inside a [[mixins]] table are read; NeoForge
		// parses the whole TOML, so other forms it accepts are missed here.
		Pattern config = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
		for (String text : resources("META-INF/neoforge.mods.toml")) {
			boolean inMixins = false;
			for (String line : text.split("\\R")) {
				line = line.strip();
				if (line.startsWith("[")) inMixins = line.replace(" ", "").equals("[[mixins]]");
				Matcher matcher = config.matcher(line);
				if (inMixins && matcher.lookingAt()) CONFIGS.add(matcher.group(1));
			}
		}
	}
}
