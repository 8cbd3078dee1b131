/*
 * Rewraps a service user result as the public type, keeping its data and serverConfirmed flag.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

public class UserInfoResult extends TTUserInfoResult {
    public UserInfoResult(TTUserInfoResult result) {
        super(result.data);
        serverConfirmed = result.serverConfirmed;
    }
}
