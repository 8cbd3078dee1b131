/*
 * Mutable holder that pairs a succession id with its code. Both fields are public and can also be
 * reached through the getters and setters.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.support.annotation.NonNull;

public class TTSuccessionCodeInfo {

    /**
     * The "-1" value is kept only when the no-argument constructor is used and no setter runs.
     */
    public String succession_id = "-1";

    public String succession_code = "-1";

    public TTSuccessionCodeInfo(String succession_id, String succession_code) {
        this.succession_id = succession_id;
        this.succession_code = succession_code;
    }

    public TTSuccessionCodeInfo() {
    }

    public String getSuccession_id() {
        return succession_id;
    }

    public void setSuccession_id(String succession_id) {
        this.succession_id = succession_id;
    }

    public String getSuccession_code() {
        return succession_code;
    }

    public void setSuccession_code(String succession_code) {
        this.succession_code = succession_code;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a readable dump of both fields, printing null for any field that was set to null.
        return "TTSuccessionCodeInfo {" +
                "succession_id =" + succession_id +
                ", succession_code =" + succession_code + '}';
    }
}
