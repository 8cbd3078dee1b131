/*
 * Copies four fields of a stored account entry into a public record with final fields; later
 * changes to the source entry are not reflected.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

/**
 * An account logged in on this device.
 */
public class ExtraData {
    public final long userId;

    public final String sdkOpenId;

    public final int loginType;

    public final long lastLoginTime;

    public ExtraData(UserInfoData data) {
        userId = data.userId;
        sdkOpenId = data.sdkOpenId;
        loginType = data.loginType;
        lastLoginTime = data.lastLoginTime;
    }
}
