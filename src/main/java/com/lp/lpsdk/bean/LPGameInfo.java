/*
 * Static, process-wide store for the last role reported through LPAppInfo.saveGameInfo. Every
 * field is null until that first call, and each setter overwrites its field without checks.
 */
package com.lp.lpsdk.bean;

/**
 * The role last reported by the game.
 */
public class LPGameInfo {
    private static String serverCode;
    private static String level;
    private static String roleId;
    private static String roleName;

    public static String getServerCode() {
        return serverCode;
    }

    public static void setServerCode(String serverCode) {
        LPGameInfo.serverCode = serverCode;
    }

    public static String getLevel() {
        return level;
    }

    public static void setLevel(String level) {
        LPGameInfo.level = level;
    }

    /**
     * roleId and serverCode go with every pay request that LPPayActivity builds.
     */
    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        LPGameInfo.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        LPGameInfo.roleName = roleName;
    }
}
