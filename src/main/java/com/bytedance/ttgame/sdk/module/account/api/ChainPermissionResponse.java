/*
 * Wraps one immutable flag telling whether friend-chain permission is granted.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public class ChainPermissionResponse {
    public final boolean hasPermission;

    public ChainPermissionResponse(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
