// Stand-in for Minecraft's Options (not the real class): the vanilla key mappings the mod reads, the mod's registered ones, and the text background opacity.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(net.minecraft.resources.Identifier.withDefaultNamespace("gameplay"));
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -100, GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", -99, GAMEPLAY);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse));
    public double textBackgroundOpacity = 0.5;

    public float getBackgroundOpacity(float fallback) { return (float) textBackgroundOpacity; }
}
