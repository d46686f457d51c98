// Stand-in for Minecraft's ServerAdvancementManager (not the real class): the loaded advancements by id (the host adds them).
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

    public AdvancementHolder get(Identifier id) { return advancements.get(id); }
    public void add(AdvancementHolder holder) { advancements.put(holder.id(), holder); }
}
