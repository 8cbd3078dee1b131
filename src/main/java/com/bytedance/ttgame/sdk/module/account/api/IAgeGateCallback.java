/*
 * Receives one flag, true when the player is taken as an adult.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public interface IAgeGateCallback {
    void onResult(boolean isAdult);
}
