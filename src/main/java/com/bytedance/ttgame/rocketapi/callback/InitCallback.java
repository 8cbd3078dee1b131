/*
 * Told whether init completed, or why it failed, with a code and message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
