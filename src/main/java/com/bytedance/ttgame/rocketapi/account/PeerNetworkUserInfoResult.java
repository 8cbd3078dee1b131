/*
 * User result from autoLoginWithPoorNetwork; carries the same data as UserInfoResult.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

public class PeerNetworkUserInfoResult extends UserInfoResult {
    public PeerNetworkUserInfoResult(TTUserInfoResult result) {
        super(result);
    }
}
