/*
 * Public result of an age check: whether the user is adult.
 */
package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public final boolean isAdult;

    public AgeGateResult(boolean isAdult) {
        this.isAdult = isAdult;
    }
}
