package com.bytedance.ttgame.sdk.module.account.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An account that logged in on this device.
 */
@Entity(tableName = "user_info")
public class UserInfoData {
    /**
     * One row per user; a new login of the same user replaces it.
     */
    @PrimaryKey
    public long userId;

    public String sdkOpenId;

    public String token;

    public int loginType;

    public long lastLoginTime;
}
