/*
 * Callback type for account switches; behaves exactly as IAccountCallback.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> extends IAccountCallback<T> {
}
