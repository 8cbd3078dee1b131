/*
 * Names the product to pay for, by its id alone.
 */
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public String productId;
}
