// Stand-in for Minecraft's Language (not the real class): the translation table components look keys up in (filled by the host, empty by default).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return instance; }
    public static void inject(Language language) { instance = language; }

    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public String getOrDefault(String key, String fallback) { return entries.getOrDefault(key, fallback); }
    public boolean has(String key) { return entries.containsKey(key); }
    public void put(String key, String value) { entries.put(key, value); }
    public Map<String, String> entries() { return entries; }
}
