// Stand-in for Minecraft's ImpossibleTrigger (not the real class): a trigger that never fires by itself.
package net.minecraft.advancements.criterion;

import net.minecraft.advancements.Criterion;

public class ImpossibleTrigger {
    public Criterion<TriggerInstance> createCriterion(TriggerInstance instance) { return new Criterion<>(instance); }

    public record TriggerInstance() {}
}
