// Stand-in for Minecraft's CriteriaTriggers (not the real class): the impossible trigger, which only code can complete.
package net.minecraft.advancements;

import net.minecraft.advancements.criterion.ImpossibleTrigger;

public final class CriteriaTriggers {
    private CriteriaTriggers() {}

    public static final ImpossibleTrigger IMPOSSIBLE = new ImpossibleTrigger();
}
