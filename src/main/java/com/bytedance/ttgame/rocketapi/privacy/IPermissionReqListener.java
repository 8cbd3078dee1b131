/*
 * Receives a permission request's outcome: the permissions and their grant results, side by side.
 */
package com.bytedance.ttgame.rocketapi.privacy;

public interface IPermissionReqListener {
    void onResult(String[] permissions, int[] grantResults);
}
