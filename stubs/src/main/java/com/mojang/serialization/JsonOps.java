// Stand-in for DataFixerUpper's JsonOps (not the real class): converts the Java tree to and from Gson JSON elements.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override public JsonElement fromJava(Object tree) {
        if (tree == null) return JsonNull.INSTANCE;
        if (tree instanceof JsonElement e) return e;
        if (tree instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, v) -> o.add(String.valueOf(k), fromJava(v)));
            return o;
        }
        if (tree instanceof List<?> l) {
            JsonArray a = new JsonArray();
            l.forEach(v -> a.add(fromJava(v)));
            return a;
        }
        if (tree instanceof int[] ia) {
            JsonArray a = new JsonArray();
            for (int i : ia) a.add(i);
            return a;
        }
        if (tree instanceof Boolean b) return new JsonPrimitive(b);
        if (tree instanceof Number n) return new JsonPrimitive(n);
        if (tree instanceof String s) return new JsonPrimitive(s);
        throw new IllegalArgumentException("JsonOps cannot hold a kept object: " + tree);
    }

    @Override public Object toJava(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            value.getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), toJava(e.getValue())));
            return m;
        }
        if (value.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            value.getAsJsonArray().forEach(e -> l.add(toJava(e)));
            return l;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            // DataFixerUpper's JsonOps keeps Gson's number as it is. This stub makes a whole value
            // below Integer.MAX_VALUE in size an Integer and any other a Double, so 3.0 decodes as
            // 3 and 2.5 stays 2.5.
            return d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
        }
        return p.getAsString();
    }
}
