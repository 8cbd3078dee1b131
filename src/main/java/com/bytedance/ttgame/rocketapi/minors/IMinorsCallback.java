/*
 * Declares an empty callback interface with no methods to implement.
 */
package com.bytedance.ttgame.rocketapi.minors;

public interface IMinorsCallback {
}
