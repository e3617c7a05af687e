// Stand-in for a launcher's Mixin service (Fabric Loader, ModLauncher): class bytes from the class path.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Serves Mixin class bytes, classes and resources straight from the system class loader, and
 * tracks loaded classes through the agent's set of names.
 */
public class MixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
	static volatile IMixinTransformerFactory factory;
	private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory f) factory = f;
		super.offer(internal);
	}

	public String getName() { return "standin"; }
	public boolean isValid() { return true; }
	public IClassProvider getClassProvider() { return this; }
	public IClassBytecodeProvider getBytecodeProvider() { return this; }
	/** Mixin takes null for no other transformers. */
	public ITransformerProvider getTransformerProvider() { return null; }
	public IClassTracker getClassTracker() { return this; }
	public IMixinAuditTrail getAuditTrail() { return null; }
	public Collection<String> getPlatformAgents() { return List.of(); }
	public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

	/** The mod's mixin configs are served as "required", so any mixin error is fatal. */
	public InputStream getResourceAsStream(String name) {
		InputStream in = LOADER.getResourceAsStream(name);
		if (in == null || !MixinAgent.mixinConfigs().contains(name)) return in;
		try (in) {
			JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			config.addProperty("required", true);
			return new ByteArrayInputStream(config.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	protected ILogger createLogger(String name) {
		return new LoggerAdapterConsole(name) {
			public void log(Level level, String message, Object... params) {
				// Only WARN, ERROR and FATAL reach the console; INFO, DEBUG and TRACE are dropped,
				// where a launcher's logging can still show them.
				if (level.ordinal() <= Level.WARN.ordinal()) super.log(level, message, params);
			}

			public void log(Level level, String message, Throwable t) {
				if (level.ordinal() <= Level.WARN.ordinal()) super.log(level, message, t);
			}
		};
	}

	public URL[] getClassPath() { return new URL[0]; }
	public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name.replace('/', '.'), initialize, LOADER); }
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }

	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return readClass(name, 0); }
	/**
	 * runTransformers is ignored, so bytes always come untransformed from the class path, where a
	 * launcher can apply its own transformers first.
	 */
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return readClass(name, 0); }
	public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException { return readClass(name, flags); }

	static ClassNode readClass(String name, int readerFlags) throws ClassNotFoundException, IOException {
		try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new ClassNotFoundException(name);
			ClassNode node = new ClassNode();
			new ClassReader(in.readAllBytes()).accept(node, readerFlags);
			return node;
		}
	}

	public void registerInvalidClass(String name) {}
	public boolean isClassLoaded(String name) { return MixinAgent.LOADED.contains(name.replace('/', '.')); }
	public String getClassRestrictions(String name) { return ""; }

	public static class Properties implements IGlobalPropertyService {
		private record Key(String name) implements IPropertyKey {}

		private static final Map<IPropertyKey, Object> VALUES = new ConcurrentHashMap<>();

		public IPropertyKey resolveKey(String name) { return new Key(name); }

		public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
		@SuppressWarnings("unchecked")
		public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) VALUES.getOrDefault(key, defaultValue); }
		public String getPropertyString(IPropertyKey key, String defaultValue) { return VALUES.containsKey(key) ? VALUES.get(key).toString() : defaultValue; }

		public void setProperty(IPropertyKey key, Object value) {
			if (value == null) VALUES.remove(key);
			else VALUES.put(key, value);
		}
	}
}
