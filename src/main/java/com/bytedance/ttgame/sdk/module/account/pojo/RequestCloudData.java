/*
 * Maps the Room table request_cloud, whose rows hold only the long primary key id.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "request_cloud")
public class RequestCloudData {
    @PrimaryKey
    public long id;
}
