/*
 * Receives the answer of isEmulator, true when an emulator was detected.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface IEmulatorCallback<T> {
    void onResult(T isEmulator);
}
