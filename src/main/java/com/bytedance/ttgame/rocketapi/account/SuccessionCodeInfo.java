/*
 * Public form of the service's succession code info; both strings pass unchanged.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;

public class SuccessionCodeInfo extends TTSuccessionCodeInfo {
    public SuccessionCodeInfo(String succession_id, String succession_code) {
        super(succession_id, succession_code);
    }
}
