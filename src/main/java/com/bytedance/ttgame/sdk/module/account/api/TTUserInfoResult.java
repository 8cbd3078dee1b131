package com.bytedance.ttgame.sdk.module.account.api;

public class TTUserInfoResult {
    public TTUserInfo data;

    /** False when the user comes from this device's history because the server was out of reach. */
    public boolean serverConfirmed = true;

    /**
     * serverConfirmed stays true unless the caller clears it.
     */
    public TTUserInfoResult(TTUserInfo data) {
        this.data = data;
    }
}
