package com.bytedance.ttgame.rocketapi.pay;

/**
 * A failure's result carries its code and message.
 */
public interface IPayCallback<T> {
    /**
     * Both outcomes get the same type T, so one result class serves both.
     */
    void onSuccess(T result);

    void onFailed(T result);
}
