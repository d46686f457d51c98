// Stand-in for NeoForge's RecipeMatcher (not the real class): finds a one-to-one pairing of inputs to tests (backtracking).
package net.neoforged.neoforge.common.util;

import java.util.List;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public class RecipeMatcher {
    public static <T> int @Nullable [] findMatches(List<T> inputs, List<? extends Predicate<T>> tests) {
        int n = inputs.size();
        if (n != tests.size()) return null;
        int[] ret = new int[n];
        return assign(inputs, tests, 0, ret, new boolean[n]) ? ret : null;
    }

    private static <T> boolean assign(List<T> inputs, List<? extends Predicate<T>> tests, int i, int[] ret, boolean[] used) {
        if (i == inputs.size()) return true;
        for (int t = 0; t < tests.size(); t++) {
            if (used[t] || !tests.get(t).test(inputs.get(i))) continue;
            used[t] = true;
            ret[i] = t;
            if (assign(inputs, tests, i + 1, ret, used)) return true;
            used[t] = false;
        }
        return false;
    }
}
