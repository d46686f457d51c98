// Stand-in for Minecraft's LevelBasedPermissionSet (not the real enum): grants command permissions up to an operator level.
package net.minecraft.server.permissions;

public enum LevelBasedPermissionSet implements PermissionSet {
    ALL(PermissionLevel.ALL), MODERATOR(PermissionLevel.MODERATORS), GAMEMASTER(PermissionLevel.GAMEMASTERS),
    ADMIN(PermissionLevel.ADMINS), OWNER(PermissionLevel.OWNERS);

    private final PermissionLevel level;

    LevelBasedPermissionSet(PermissionLevel level) { this.level = level; }

    public PermissionLevel level() { return level; }

    @Override public boolean hasPermission(Permission p) {
        return p instanceof Permission.HasCommandLevel h && level.isEqualOrHigherThan(h.level());
    }
}
