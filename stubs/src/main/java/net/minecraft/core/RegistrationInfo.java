// Stand-in for Minecraft's RegistrationInfo (not the real record): extra info kept with a registry entry (unused here).
package net.minecraft.core;

public record RegistrationInfo(String source) {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo("built_in");
}
