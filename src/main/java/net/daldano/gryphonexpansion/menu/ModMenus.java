package net.daldano.gryphonexpansion.menu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Menu types under the "gryphonexpansion" namespace. Each factory builds the client-side menu and
 * must read the open-menu buffer exactly as the server's openMenu call wrote it.
 */
public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "gryphonexpansion");

    /** The buffer carries the gryphon's entity id. */
    public static final DeferredHolder<MenuType<?>, MenuType<GryphonMenu>> GRYPHON_MENU =
            MENUS.register("gryphon", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new GryphonMenu(id, inv, buf)));

    /**
     * The workbench writes no extra data. The client menu has no level access, so crafting
     * results come from the server only.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<GryphoneerWorkbenchMenu>> GRYPHONEER_WORKBENCH_MENU =
            MENUS.register("gryphoneer_workbench", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new GryphoneerWorkbenchMenu(id, inv, ContainerLevelAccess.NULL)));

    public static final DeferredHolder<MenuType<?>, MenuType<GryphoneerForgeMenu>> GRYPHONEER_FORGE_MENU =
            MENUS.register("gryphoneer_forge", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new GryphoneerForgeMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<GryphonNestMenu>> GRYPHON_NEST_MENU =
            MENUS.register("gryphon_nest", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new GryphonNestMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<AetherAltarMenu>> AETHER_ALTAR_MENU =
            MENUS.register("aether_altar", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new AetherAltarMenu(id, inv, buf)));

    /** The buffer carries the table's mode as an int. */
    public static final DeferredHolder<MenuType<?>, MenuType<AlchemyTableMenu>> ALCHEMY_TABLE_MENU =
            MENUS.register("alchemy_table", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new AlchemyTableMenu(id, inv, buf)));

    public static final DeferredHolder<MenuType<?>, MenuType<AlchemyBeltMenu>> ALCHEMY_BELT_MENU =
            MENUS.register("alchemy_belt", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new AlchemyBeltMenu(id, inv, buf)));

    /** The buffer carries the hippogryph's entity id. */
    public static final DeferredHolder<MenuType<?>, MenuType<HippogryphMenu>> HIPPOGRYPH_MENU =
            MENUS.register("hippogryph", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new HippogryphMenu(id, inv, buf)));

    /** The buffer carries the demigryph's entity id. */
    public static final DeferredHolder<MenuType<?>, MenuType<DemigryphMenu>> DEMIGRYPH_MENU =
            MENUS.register("demigryph", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new DemigryphMenu(id, inv, buf)));

    /** The buffer carries the unlocked row count as a VarInt. */
    public static final DeferredHolder<MenuType<?>, MenuType<HippogryphHoldMenu>> HIPPOGRYPH_HOLD_MENU =
            MENUS.register("hippogryph_hold", () -> IMenuTypeExtension.create(
                    (id, inv, buf) -> new HippogryphHoldMenu(id, inv, buf)));

    /**
     * Pass the mod event bus during mod construction; every holder above resolves only after
     * registration has run.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
