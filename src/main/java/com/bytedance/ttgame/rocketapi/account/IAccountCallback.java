/*
 * Account callback type the game implements; adds nothing to ICallback.
 */
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.framework.module.callback.ICallback;

public interface IAccountCallback<T> extends ICallback<T> {
}
