// Stand-in for Tag Manager's data layer: keeps the last value pushed for each key, sends nothing.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    public final Map<String, Object> values = new HashMap<>();

    public void push(String key, Object value) {
        values.put(key, value);
    }

    /** Builds a map from alternating keys and values. */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return map;
    }
}
