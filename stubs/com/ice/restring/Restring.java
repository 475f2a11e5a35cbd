// Stand-in for the Restring library, not the real one: keeps strings per language and key in memory.
package com.ice.restring;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Restring {
    private static final Map<String, Map<String, String>> STRINGS = new HashMap<>();

    public static void setString(String language, String key, String value) {
        STRINGS.computeIfAbsent(language, l -> new HashMap<>()).put(key, value);
    }

    public static String getString(String language, String key) {
        return STRINGS.getOrDefault(language, Map.of()).get(key);
    }

    public interface StringsLoader {

        List<String> getLanguages();

        Map<String, String> getStrings(String language);
    }
}
