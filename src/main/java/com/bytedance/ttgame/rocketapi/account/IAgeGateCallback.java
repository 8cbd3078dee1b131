/*
 * Public name for the account service's age-gate callback, adding nothing.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface IAgeGateCallback extends com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback {
}
