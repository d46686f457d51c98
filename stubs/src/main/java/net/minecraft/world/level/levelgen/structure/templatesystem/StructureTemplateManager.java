// Stand-in for Minecraft's StructureTemplateManager (not the real class): templates by id, filled by the host or by getOrCreate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(Identifier id) { return Optional.ofNullable(templates.get(id)); }

    public StructureTemplate getOrCreate(Identifier id) { return templates.computeIfAbsent(id, k -> new StructureTemplate()); }

    public void register(Identifier id, StructureTemplate template) { templates.put(id, template); }

    public boolean remove(Identifier id) { return templates.remove(id) != null; }
}
