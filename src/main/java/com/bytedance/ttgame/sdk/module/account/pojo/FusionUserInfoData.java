/*
 * Maps the Room table fusion_user_info, whose rows hold only the long primary key id.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "fusion_user_info")
public class FusionUserInfoData {
    @PrimaryKey
    public long id;
}
