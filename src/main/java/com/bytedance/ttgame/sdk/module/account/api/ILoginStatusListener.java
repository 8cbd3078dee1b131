/*
 * Hears login changes: true with the new user, false with the old one.
 */
package com.bytedance.ttgame.sdk.module.account.api;

public interface ILoginStatusListener {
    void onLoginStatusChanged(boolean isLogin, TTUserInfo user);
}
