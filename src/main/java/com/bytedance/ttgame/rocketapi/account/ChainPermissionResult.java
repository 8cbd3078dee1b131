/*
 * Public copy of the service's permission answer, keeping only its hasPermission flag.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;

public class ChainPermissionResult extends ChainPermissionResponse {
    public ChainPermissionResult(ChainPermissionResponse response) {
        super(response.hasPermission);
    }
}
