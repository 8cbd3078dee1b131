package com.bytedance.ttgame.framework.module.callback;

import java.util.function.Function;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);

    /**
     * A callback for results of type A that hands each one on to the given callback converted.
     */
    static <A, R> ICallback<A> map(ICallback<R> callback, Function<A, R> convert) {
        // Failures pass through unchanged. convert runs on the thread that delivers the success,
        // and its exceptions reach that caller.
        return new ICallback<A>() {
            @Override
            public void onSuccess(A result) {
                callback.onSuccess(convert.apply(result));
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        };
    }
}
