/*
 * Marker for services a game hands to init for registration.
 */
package com.bytedance.ttgame.framework.module.spi;

public interface IService {
}
