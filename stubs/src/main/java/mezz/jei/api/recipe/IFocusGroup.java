// Stand-in for JEI's IFocusGroup (not the real interface): the ingredients the player is focusing on (the host passes an empty group).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
