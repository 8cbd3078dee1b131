package com.bytedance.ttgame.sdk.module.account.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The user as the server gives it; loginType and bindTypes hold the SDK's platform codes.
 */
public class TTUserInfo {
    public long userId;

    public String sdkOpenId;

    public String token;

    public int loginType;

    /**
     * Starts empty, so a user built from the history has no bound platforms.
     */
    public List<Integer> bindTypes = new ArrayList<>();

    /** The server made this user at this login. */
    public boolean firstLogin;
}
