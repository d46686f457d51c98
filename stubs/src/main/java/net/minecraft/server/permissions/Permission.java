// Stand-in for Minecraft's Permission (not the real interface): something a permission set may grant.
package net.minecraft.server.permissions;

public interface Permission {
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }

    record Atom(String id) implements Permission {
    }
}
