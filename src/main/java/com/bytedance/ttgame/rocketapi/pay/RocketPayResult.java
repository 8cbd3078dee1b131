/*
 * Holds a payment's outcome: code and message, plus order and product ids.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
    public int code;

    public String message;

    public String orderId;

    public String productId;
}
