// Stand-in for Minecraft's HoverEvent (not the real interface): what hovering a piece of chat text shows.
package net.minecraft.network.chat;

public interface HoverEvent {
    Action action();

    enum Action { SHOW_TEXT, SHOW_ITEM, SHOW_ENTITY }

    record ShowText(Component value) implements HoverEvent {
        @Override public Action action() { return Action.SHOW_TEXT; }
    }
}
