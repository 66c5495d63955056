/*
 * Stand-in for Fabric Loader (not the real loader): reads fabric.mod.json from the class path,
 * boots the served Mixin library with the mod's mixin configs, loads game and mod classes
 * child-first through Mixin's transformer, and calls the main then the client entrypoints once.
 */
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * A child-first class loader that applies mixins.
 */
public final class StandInLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.", "org.junit.",
        "org.opentest4j.", "org.apiguardian.", "org.apache.maven.surefire.", "org.slf4j.", "standin.loader."
    };
    private static StandInLoader instance;

    private IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    private StandInLoader(ClassLoader parent) {
        super("standin", parent);
    }

    /** The loader, started on first use: mixins booted and entrypoints called. */
    public static synchronized StandInLoader get() {
        if (instance == null) {
            instance = new StandInLoader(StandInLoader.class.getClassLoader());
            instance.start();
        }
        return instance;
    }

    /** Runs a class through the loader: its main method, or its run() if it is a Runnable. */
    public static void main(String[] args) throws Exception {
        String target = args.length > 0 ? args[0] : "standin.example.Example";
        StandInLoader loader = get();
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> type = Class.forName(target, true, loader);
        if (Runnable.class.isAssignableFrom(type)) {
            ((Runnable) type.getDeclaredConstructor().newInstance()).run();
        } else {
            String[] rest = new String[Math.max(0, args.length - 1)];
            System.arraycopy(args, Math.min(1, args.length), rest, 0, rest.length);
            type.getMethod("main", String[].class).invoke(null, (Object) rest);
        }
    }

    private void start() {
        List<JsonObject> mods = readModDescriptors();
        MixinBootstrap.init();
        // The side is always set to client here, while Fabric Loader sets it from the environment
        // it was launched in, so on a dedicated server it runs the server side.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods) {
            for (String config : strings(mod.get("mixins"))) {
                Mixins.addConfiguration(config);
            }
        }
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = StandInMixinService.transformerFactory.createTransformer();
        // Only the main and client entrypoint lists are called, in that order, each class through
        // a fresh no-argument instance; Fabric Loader on a dedicated server calls server in place
        // of client, also has preLaunch, and also accepts field and method references as
        // entrypoints.
        for (String side : new String[]{"main", "client"}) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                for (String name : entrypoints == null ? List.<String>of() : strings(entrypoints.get(side))) {
                    callEntrypoint(name, side.equals("main") ? "onInitialize" : "onInitializeClient");
                }
            }
        }
    }

    private void callEntrypoint(String className, String methodName) {
        try {
            Class<?> type = Class.forName(className, true, this);
            Object entrypoint = type.getDeclaredConstructor().newInstance();
            Method method = type.getMethod(methodName);
            method.invoke(entrypoint);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entrypoint " + className + " failed", e);
        }
    }

    private static List<JsonObject> readModDescriptors() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Enumeration<URL> found = StandInLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (InputStream in = found.nextElement().openStream()) {
                    mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element instanceof JsonArray array) {
            for (JsonElement each : array) {
                // A mixin entry given as an object is reduced to its config name, and its
                // environment field is ignored; Fabric Loader reads that field and skips configs
                // meant for the other side.
                values.add(each.isJsonObject() ? each.getAsJsonObject().get("config").getAsString() : each.getAsString());
            }
        } else if (element != null) {
            values.add(element.getAsString());
        }
        return values;
    }

    /** The untransformed bytes of a class on the class path, or null. */
    static byte[] readClassBytes(String name) throws IOException {
        String path = name.replace('.', '/') + ".class";
        try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = readClassBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    @Override
    public URL getResource(String name) {
        return getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return getParent().getResources(name);
    }
}
