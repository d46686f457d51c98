// Stand-in for Minecraft's ClickEvent (not the real interface): what clicking a piece of chat text does.
package net.minecraft.network.chat;

public interface ClickEvent {
    Action action();

    /**
     * OPEN_FILE has no record here. Minecraft's ClickEvent has an OpenFile variant, so no event in
     * this stub reports that action.
     */
    enum Action { OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD }

    record OpenUrl(java.net.URI uri) implements ClickEvent {
        @Override public Action action() { return Action.OPEN_URL; }
    }

    record RunCommand(String command) implements ClickEvent {
        @Override public Action action() { return Action.RUN_COMMAND; }
    }

    record SuggestCommand(String command) implements ClickEvent {
        @Override public Action action() { return Action.SUGGEST_COMMAND; }
    }

    record ChangePage(int page) implements ClickEvent {
        @Override public Action action() { return Action.CHANGE_PAGE; }
    }

    record CopyToClipboard(String value) implements ClickEvent {
        @Override public Action action() { return Action.COPY_TO_CLIPBOARD; }
    }
}
