// Stand-in for Minecraft's ProblemReporter (not the real interface): collects load/save problems; DISCARDING drops them, Collector keeps them.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
        @Override public ProblemReporter forChild(PathElement element) { return this; }
        @Override public void report(Problem problem) {}
    };

    ProblemReporter forChild(PathElement element);

    void report(Problem problem);

    interface PathElement {
        String get();
    }

    interface Problem {
        String description();
    }

    class Collector implements ProblemReporter {
        private final List<String> problems = new ArrayList<>();

        @Override public ProblemReporter forChild(PathElement element) { return this; }
        @Override public void report(Problem problem) { problems.add(problem.description()); }
        public boolean isEmpty() { return problems.isEmpty(); }
    }

    class ScopedCollector extends Collector implements AutoCloseable {
        public ScopedCollector(Object logger) {}
        public ScopedCollector(PathElement root, Object logger) {}
        /**
         * Here close() does nothing and the logger argument is ignored, while the game's
         * ScopedCollector logs any collected problems when it is closed.
         */
        @Override public void close() {}
    }
}
