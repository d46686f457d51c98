// Stand-in for NeoForge's Dist (not the real class): the two physical sides.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;


    public boolean isDedicatedServer() { return this == DEDICATED_SERVER; }
}
