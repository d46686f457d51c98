// Stand-in for Minecraft's DataGenerator (not the real class): keeps the providers added to it, in order, and runs them in memory into its PackOutput.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path rootOutputFolder) { this.packOutput = new PackOutput(rootOutputFolder); }

    public PackOutput getPackOutput() { return packOutput; }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }


    // Runs every provider in the order added; each waits for the one before it.
    public void run() {
        for (DataProvider p : providers) {
            try {
                p.run(CachedOutput.NO_CACHE).join();
            } catch (java.util.concurrent.CompletionException e) {
                throw new IllegalStateException("Data provider '" + p.getName() + "' failed", e.getCause());
            }
        }
    }
}
