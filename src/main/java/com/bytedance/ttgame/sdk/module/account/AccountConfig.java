/*
 * Holds per-platform login settings that Gson fills from a JSON object. Each field takes the value
 * of the key named in its SerializedName, and the getters hand those values back unchanged.
 * Nothing here checks or derives a value, so a key missing from the JSON leaves its String or List
 * field null and its boolean false, and callers must handle those defaults.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, which Gson finds
 * by reflection when it deserializes.
 */
@Keep
public class AccountConfig {
    @SerializedName("google_id")
    private String googleAppId;

    @SerializedName("google_web_id")
    private String googleWebAppId;

    @SerializedName("line_channel_id")
    private String lineChannelId;

    @SerializedName("facebook_platform_id")
    private String facebookPlatFormId;

    @SerializedName("line_platform_id")
    private String linePlatFormId;

    @SerializedName("google_platForm_id")
    private String googlePlatFormId;

    /**
     * The key text must match the JSON exactly as written, spelling and case included, and editing
     * it here stops Gson from filling the field.
     */
    @SerializedName("kakao_platfrom_id")
    private String kakaoPlatFormId;

    @SerializedName("vk_platfrom_id")
    private String vkPlatFormId;

    @SerializedName("twitter_platform_id")
    private String twitterPlatFormId;

    @SerializedName("twitter_key")
    private String twitterKey;

    @SerializedName("twitter_secret")
    private String twitterSecret;

    @SerializedName("aweme_platform_id")
    private String awemePlatfromId;

    @SerializedName("toutiao_platform_id")
    private String toutiaoPlatformId;

    @SerializedName("aweme_platform_key")
    private String awemePlatformKey;

    @SerializedName("toutiao_platform_key")
    private String toutiaoPlatformKey;

    /**
     * These permission flags are public and also exposed through is-getters. They stay false
     * unless the JSON sets them to true.
     */
    @SerializedName("toutiao_friend_permission")
    public boolean toutiao_friend_permission;

    @SerializedName("aweme_friend_permission")
    public boolean aweme_friend_permission;

    @SerializedName("aweme_video_list_data_permission")
    public boolean aweme_video_list_data_permission;


    @SerializedName("aweme_relation_follow")
    public boolean aweme_relation_follow;

    @SerializedName("facebook_friend_permission")
    public boolean facebook_friend_permission;

    /**
     * The list is kept in the order the JSON delivers it, and this class does not interpret its
     * element values.
     */
    @SerializedName("sort")
    private List<String> sort;

    public String getAwemePlatformKey() {
        return awemePlatformKey;
    }

    public String getToutiaoPlatformKey() {
        return toutiaoPlatformKey;
    }

    public String getAwemePlatfromId() {
        return awemePlatfromId;
    }

    public String getToutiaoPlatformId() {
        return toutiaoPlatformId;
    }

    public String getFacebookPlatFormId() {
        return facebookPlatFormId;
    }

    public String getLinePlatFormId() {
        return linePlatFormId;
    }

    public String getGooglePlatFormId() {
        return googlePlatFormId;
    }

    public String getGoogleAppId() {
        return googleAppId;
    }

    public String getGoogleWebAppId() {
        return googleWebAppId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public String getTwitterPlatFormId() {
        return twitterPlatFormId;
    }

    public String getKakaoPlatFormId() {
        return kakaoPlatFormId;
    }

    public String getVkPlatFormId() {
        return vkPlatFormId;
    }

    public String getTwitterKey() {
        return twitterKey;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    /**
     * Returns the same list instance Gson stored, so a change made by one caller is seen by every
     * later caller. It is null when the key was absent.
     */
    public List<String> getSort() {
        return sort;
    }

    public boolean isToutiao_friend_permission() {
        return toutiao_friend_permission;
    }

    public boolean isAweme_friend_permission() {
        return aweme_friend_permission;
    }

    public boolean isAweme_relation_follow() {
        return aweme_relation_follow;
    }

    public boolean isFacebook_friend_permission() {
        return facebook_friend_permission;
    }

    public boolean isAweme_video_list_data_permission() {
        return aweme_video_list_data_permission;
    }
}
