// Stand-in for Minecraft's KeyMapping (not the real class): a named key binding with a held flag and a count of pending clicks that a run can press.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping implements Comparable<KeyMapping> {
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final Category category;
    private final IKeyConflictContext conflictContext;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM.getOrCreate(keyCode), category);
    }

    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Key key, Category category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    public String getName() { return name; }
    public Category getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }
    public boolean isDown() { return isDown; }

    public void setDown(boolean down) {
        // Pressing counts a click here, unlike the game, where setDown only records the held flag
        // and clicks are counted by the static click(key) on a key press.
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Key key) {
        // Every mapping bound to the key is matched with no conflict-context check, so the context
        // given to the constructor has no effect in this stub.
        for (KeyMapping k : ALL.values()) if (k.key == key) k.clickCount++;
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping k : ALL.values()) if (k.key == key) k.setDown(down);
    }

    /**
     * Orders by name only, unlike the game, which orders by category and then by translated name.
     */
    @Override public int compareTo(KeyMapping o) { return name.compareTo(o.name); }

    public record Category(Identifier id) {
        public static final java.util.List<Category> ALL = new java.util.ArrayList<>();

        public static Category register(Identifier id) {
            Category c = new Category(id);
            ALL.add(c);
            return c;
        }
    }
}
