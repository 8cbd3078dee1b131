/*
 * Declares an empty callback interface; implementers have no methods to provide.
 */
package com.bytedance.ttgame.rocketapi.pay;

public interface IQueryProductsCallback {
}
