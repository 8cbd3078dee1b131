package com.bytedance.ttgame.rocketapi.callback;

import android.support.annotation.MainThread;

/**
 * 查询 openID 的回调
 */
public interface QuerySdkOpenIdCallback {
    /**
     * 查询成功
     *
     * @param openId 查询到的openID
     */
    @MainThread
    void onSuccess(String openId);

    /**
     * 查询失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @MainThread
    void onFailed(int errorCode, String errorMsg);
}
