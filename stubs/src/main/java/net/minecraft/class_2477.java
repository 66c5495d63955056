/*
 * Stand-in for Minecraft's Language (net.minecraft.class_2477), not the real game: reads
 * assets/<namespace>/lang/en_us.json from the class path for every namespace an id has named
 * (and minecraft), and fills %s in order. An unknown key shows itself.
 */
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * English translations.
 */
public final class class_2477 {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private class_2477() {
    }

    /** Translates a key and fills its %s with the arguments. */
    static String translate(String key, Object[] args) {
        loadNamespaces();
        String format = TRANSLATIONS.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int at = 0;
        int found;
        while ((found = format.indexOf("%s", at)) >= 0) {
            out.append(format, at, found);
            Object arg = next < args.length ? args[next++] : "";
            out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
            at = found + 2;
        }
        return out.append(format.substring(at)).toString();
    }

    private static synchronized void loadNamespaces() {
        Set<String> namespaces = new HashSet<>(class_2960.NAMESPACES);
        namespaces.add("minecraft");
        for (String namespace : namespaces) {
            if (LOADED.add(namespace)) {
                String path = "assets/" + namespace + "/lang/en_us.json";
                try (InputStream in = class_2477.class.getClassLoader().getResourceAsStream(path)) {
                    if (in != null) {
                        Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() { }.getType());
                        TRANSLATIONS.putAll(entries);
                    }
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
    }
}
