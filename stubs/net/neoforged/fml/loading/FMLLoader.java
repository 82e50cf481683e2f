package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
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
import org.spongepowered.asm.util.IConsumer;

/**
 * Stand-in for NeoForge's loader and Mixin service: applies the config neoforge.mods.toml names, loads
 * the game and mods through a transforming class loader (side CLIENT) and constructs the @Mod class.
 */
public final class FMLLoader extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {

    private static final List<String> PARENT_FIRST = List.of("java.", "org.spongepowered.",
            "com.llamalad7.", "org.objectweb.", "net.neoforged.bus.", "org.junit.", "net.neoforged.fml.loading.");
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformerFactory factory;
    private static IConsumer<MixinEnvironment.Phase> phases;
    private static IMixinTransformer transformer;
    private static ClassLoader game;

    private record Key(String name) implements IPropertyKey {
    }

    public static synchronized ClassLoader boot() {
        if (game != null) {
            return game;
        }
        try {
            MixinBootstrap.init();
            transformer = factory.createTransformer();
            MixinExtrasBootstrap.init();
            // Reads only the first neoforge.mods.toml on the class path, and from it only the
            // first modId and config values, each written key="value" with no spaces around the
            // equals sign; NeoForge parses the TOML in full, so spaced entries work there, and it
            // loads every mod and every [[mixins]] config it finds.
            String toml = new String(read("META-INF/neoforge.mods.toml"));
            String modId = value(toml, "modId");
            Mixins.addConfiguration(value(toml, "config"));
            phases.accept(MixinEnvironment.Phase.DEFAULT);
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            game = new ClassLoader(FMLLoader.class.getClassLoader()) {

                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        byte[] bytes = loaded != null || PARENT_FIRST.stream().anyMatch(name::startsWith) ? null
                                : read(name.replace('.', '/') + ".class");
                        if (bytes == null) {
                            return loaded != null ? loaded : super.loadClass(name, resolve);
                        }
                        bytes = transformer.transformClassBytes(name, name, bytes);
                        return defineClass(name, bytes, 0, bytes.length);
                    }
                }
            };
            // Only a public no-argument constructor is used here; NeoForge can also hand the @Mod
            // constructor the mod's event bus, its container or the dist.
            Object mod = game.loadClass(modClass(modId)).getConstructor().newInstance();
            System.out.println("Loaded mod " + modId + " (" + mod.getClass().getName() + "), mixin config " + value(toml, "config"));
            return game;
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
    }

    /** Boots, then hands over to the main of the class named, if any. */
    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(boot());
        if (args.length > 0) {
            game.loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
    }

    private static byte[] read(String resource) {
        try (InputStream in = FMLLoader.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(String toml, String key) {
        return toml.split(key + "=\"")[1].split("\"")[0];
    }

    /** The @Mod(modId) class beside neoforge.mods.toml. */
    private static String modClass(String modId) throws Exception {
        Path root = Path.of(game.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            return files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class"))
                    .map(f -> new FMLLoader().getClassNode(f.substring(0, f.length() - 6), false, ClassReader.SKIP_CODE))
                    .filter(n -> n.visibleAnnotations != null && n.visibleAnnotations.stream().anyMatch(
                            a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.get(1).equals(modId)))
                    .findFirst().orElseThrow().name.replace('/', '.');
        }
    }

    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory given) {
            factory = given;
        }
    }

    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    public String getName() {
        return "FMLLoader";
    }

    public boolean isValid() {
        return true;
    }

    /** Only a config's plugin or extensions are looked up here; the mod names none. */
    public IClassProvider getClassProvider() {
        return null;
    }

    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    public IClassTracker getClassTracker() {
        return null;
    }

    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    public InputStream getResourceAsStream(String name) {
        return FMLLoader.class.getClassLoader().getResourceAsStream(name);
    }

    public ClassNode getClassNode(String name) {
        return getClassNode(name, true, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers) {
        return getClassNode(name, runTransformers, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers, int flags) {
        ClassNode node = new ClassNode();
        new ClassReader(read(name.replace('.', '/') + ".class")).accept(node, flags);
        return node;
    }

    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = PROPERTIES.get(key);
        return value != null ? value.toString() : defaultValue;
    }
}
