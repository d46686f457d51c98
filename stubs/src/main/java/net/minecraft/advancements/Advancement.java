// Stand-in for Minecraft's Advancement (not the real record): an advancement's parent and criteria by name; its Builder makes one (the display is not kept: nothing here draws it).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

public record Advancement(Optional<Identifier> parent, Map<String, Criterion<?>> criteria) {
    public static class Builder {
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        public static Builder advancement() { return new Builder(); }

        public Builder display(ItemLike icon, Component title, Component description, Identifier background, AdvancementType type,
                boolean showToast, boolean announceChat, boolean hidden) { return this; }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        public AdvancementHolder save(Consumer<AdvancementHolder> output, String id) {
            AdvancementHolder holder = new AdvancementHolder(Identifier.parse(id), new Advancement(Optional.empty(), criteria));
            output.accept(holder);
            return holder;
        }
    }
}
