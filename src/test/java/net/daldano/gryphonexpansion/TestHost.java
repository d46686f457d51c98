package net.daldano.gryphonexpansion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.Host;

/** Boots the mod once per test run through the stand-in host's start, as the program does. */
public final class TestHost {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Host host;

    private TestHost() {}

    public static synchronized Host get() {
        if (host == null) host = Host.boot(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        return host;
    }

    /** Runs a console command line and returns what it printed. */
    public static synchronized String command(String line) {
        Host h = get();
        OUT.reset();
        h.command(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) get().tick();
    }
}
