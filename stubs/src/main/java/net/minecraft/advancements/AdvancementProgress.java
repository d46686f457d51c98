// Stand-in for Minecraft's AdvancementProgress (not the real class): which criteria of one advancement a player has.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(Set<String> criteria) { this.criteria = criteria; }

    public boolean grantProgress(String criterion) { return criteria.contains(criterion) && completed.add(criterion); }
    public boolean revokeProgress(String criterion) { return completed.remove(criterion); }
    public boolean isDone() { return !criteria.isEmpty() && completed.containsAll(criteria); }
}
