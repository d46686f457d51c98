// Stand-in for Minecraft's PermissionSetSupplier (not the real interface): something that has a permission set.
package net.minecraft.server.permissions;

public interface PermissionSetSupplier {
    PermissionSet permissions();
}
