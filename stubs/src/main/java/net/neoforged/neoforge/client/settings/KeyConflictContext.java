// Stand-in for NeoForge's KeyConflictContext (not the real class): the built-in contexts; in-game means no screen is open.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> Minecraft.getInstance().gui.screen() != null;
            case IN_GAME -> Minecraft.getInstance().gui.screen() == null;
        };
    }

    @Override
    public boolean conflicts(IKeyConflictContext other) { return this == UNIVERSAL || other == UNIVERSAL || this == other; }
}
