// Stand-in for Minecraft's GoalSelector (not the real class): goals by priority; each tick stops finished goals, starts usable ones (flag locks by priority), ticks running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {}
    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) if (filter.test(w.getGoal())) { w.stop(); availableGoals.remove(w); }
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }
    public void disableControlFlag(Goal.Flag f) { disabledFlags.add(f); }
    public void enableControlFlag(Goal.Flag f) { disabledFlags.remove(f); }

    private boolean disabled(WrappedGoal w) { for (Goal.Flag f : w.getFlags()) if (disabledFlags.contains(f)) return true; return false; }
    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag f : w.getFlags()) { WrappedGoal held = lockedFlags.get(f); if (held != null && held != w && !held.canBeReplacedBy(w)) return false; }
        return true;
    }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.isRunning() && (disabled(w) || !w.canContinueToUse())) {
                w.stop();
                lockedFlags.values().removeIf(x -> x == w);
            }
        }
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        sorted.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
        for (WrappedGoal w : sorted) {
            if (w.isRunning() || disabled(w) || !canReplaceAll(w) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal held = lockedFlags.get(f);
                if (held != null && held != w) { held.stop(); lockedFlags.values().removeIf(x -> x == held); }
                lockedFlags.put(f, w);
            }
            w.start();
        }
        tickRunningGoals(true);
    }
    public void tickRunningGoals(boolean tickAll) {
        // tickAll is ignored, so every running goal ticks; in Minecraft a false tickAll ticks only
        // goals whose requiresUpdateEveryTick is true.
        for (WrappedGoal w : new ArrayList<>(availableGoals)) if (w.isRunning()) w.tick();
    }
}
