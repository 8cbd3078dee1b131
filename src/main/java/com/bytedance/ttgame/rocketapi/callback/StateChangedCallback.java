package com.bytedance.ttgame.rocketapi.callback;

/**
 * Hears a headset being plugged (true) or unplugged, or the charger being connected (true) or not.
 */
public interface StateChangedCallback {
    /**
     * Called for each matching broadcast; battery receivers also hear the current state once when
     * registered.
     */
    void onStateChanged(boolean state);
}
