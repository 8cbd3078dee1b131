/*
 * Copies the succession id and code from the service's result into the public type.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;

public class SuccessionCodeResult extends TTSuccessionCodeResult {
    public SuccessionCodeResult(TTSuccessionCodeResult result) {
        succession_id = result.succession_id;
        succession_code = result.succession_code;
    }
}
