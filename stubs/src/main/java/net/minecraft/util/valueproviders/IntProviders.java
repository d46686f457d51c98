// Stand-in for Minecraft's IntProviders (not the real class): the codec for int providers (constant ints as numbers, uniform ones as {min_inclusive, max_inclusive}).
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IntProviders {
    public static final Codec<IntProvider> CODEC = Codec.standIn(p -> {
        if (p instanceof ConstantInt c) return DataResult.success(c.getValue());
        if (p instanceof UniformInt u) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", "minecraft:uniform");
            m.put("min_inclusive", u.getMinValue());
            m.put("max_inclusive", u.getMaxValue());
            return DataResult.success(m);
        }
        return DataResult.success(p);
    }, t -> {
        if (t instanceof Number n) return DataResult.success(ConstantInt.of(n.intValue()));
        // Any map with both numbers decodes as uniform and the type field is ignored, while the
        // game dispatches on that type field.
        if (t instanceof Map<?, ?> m && m.get("min_inclusive") instanceof Number a && m.get("max_inclusive") instanceof Number b)
            return DataResult.success(UniformInt.of(a.intValue(), b.intValue()));
        if (t instanceof IntProvider p) return DataResult.success(p);
        return DataResult.error(() -> "Not an int provider: " + t);
    });

    private IntProviders() {}
}
