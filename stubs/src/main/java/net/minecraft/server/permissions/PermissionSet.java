// Stand-in for Minecraft's PermissionSet (not the real interface): answers whether a permission is granted.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    PermissionSet NO_PERMISSIONS = p -> false;
    PermissionSet ALL_PERMISSIONS = p -> true;

    boolean hasPermission(Permission permission);
}
