/*
 * Bundles the context, account config and API client that AccountService.init unpacks; the context
 * also opens the database and the preferences.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.content.Context;

import com.bytedance.ttgame.sdk.module.account.AccountConfig;

import app.net.api.ApiClient;

public class TTAccountConfig {
    public final Context context;

    public final AccountConfig accountConfig;

    public final ApiClient client;

    public TTAccountConfig(Context context, AccountConfig accountConfig, ApiClient client) {
        this.context = context;
        this.accountConfig = accountConfig;
        this.client = client;
    }
}
