/*
 * Room database over three entity tables. Room generates the subclass, and callers reach each
 * table only through the DAO returned by its abstract getter.
 */
package com.bytedance.ttgame.sdk.module.account.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import g.main.FusionUserInfoDao;
import g.main.RequestCloudDao;
import g.main.UserInfoDao;

/**
 * The version must rise whenever any entity schema changes. Setting exportSchema to false stops
 * Room from writing a schema file at build time.
 */
@Database(entities = {RequestCloudData.class, UserInfoData.class, FusionUserInfoData.class}, version = 13, exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {
    public abstract RequestCloudDao getRequestCloudDao();

    public abstract UserInfoDao getUserInfoDao();

    public abstract FusionUserInfoDao getFusionUserInfoDao();
}
