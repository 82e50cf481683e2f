package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for NeoForge's loader, doing its part and no more: boots Mixin, applies the mixin
 * config named in META-INF/neoforge.mods.toml, loads the game and the mods through this
 * transforming class loader (side CLIENT, as in a single-player game) and constructs the @Mod class.
 */
public final class FMLLoader extends ClassLoader {

    /** Loaded by the parent: the JDK, Mixin, MixinExtras, ASM, the bus, JUnit and this host. */
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.",
            "com.llamalad7.", "org.objectweb.", "net.neoforged.bus.", "org.junit.", "org.opentest4j.", "net.neoforged.fml.loading.");

    private static FMLLoader game;
    private static IMixinTransformer transformer;

    private FMLLoader() {
        super(FMLLoader.class.getClassLoader());
    }

    /** Boots once and gives the class loader the game and the mods run in. */
    public static synchronized FMLLoader boot() {
        if (game != null) {
            return game;
        }
        try {
            MixinBootstrap.init();
            transformer = MixinServiceHost.factory.createTransformer();
            MixinExtrasBootstrap.init();
            String toml = new String(read("META-INF/neoforge.mods.toml"));
            String modId = value(toml, "modId");
            Mixins.addConfiguration(value(toml, "config"));
            MixinServiceHost.phases.accept(MixinEnvironment.Phase.DEFAULT);
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            game = new FMLLoader();
            Object mod = game.loadClass(modClass(modId)).getConstructor().newInstance();
            System.out.println("Loaded mod " + modId + " (" + mod.getClass().getName() + ") with mixin config " + value(toml, "config"));
            return game;
        } catch (Exception e) {
            throw new IllegalStateException("The mod did not load", e);
        }
    }

    /** Boots; given a class name, then runs that class's main inside the game. */
    public static void main(String[] args) throws Exception {
        Thread.currentThread().setContextClassLoader(boot());
        if (args.length > 0) {
            game.loadClass(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            byte[] bytes = null;
            try {
                bytes = PARENT_FIRST.stream().anyMatch(name::startsWith) ? null : read(name.replace('.', '/') + ".class");
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (bytes == null) {
                return super.loadClass(name, resolve);
            }
            bytes = transformer.transformClassBytes(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    static byte[] read(String resource) throws IOException {
        try (InputStream in = FMLLoader.class.getClassLoader().getResourceAsStream(resource)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String value(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : null;
    }

    /** The class annotated @Mod(modId), found beside neoforge.mods.toml. */
    private static String modClass(String modId) throws Exception {
        Path root = Path.of(game.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(
                        a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.get(1).equals(modId))) {
                    return node.name.replace('/', '.');
                }
            }
        }
        throw new ClassNotFoundException("@Mod(\"" + modId + "\")");
    }
}
