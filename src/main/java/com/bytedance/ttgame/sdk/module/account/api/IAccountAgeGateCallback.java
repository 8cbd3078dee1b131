/*
 * Adds nothing to IAgeGateCallback; judgeAgeGate calls its onResult.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public interface IAccountAgeGateCallback extends IAgeGateCallback {
}
