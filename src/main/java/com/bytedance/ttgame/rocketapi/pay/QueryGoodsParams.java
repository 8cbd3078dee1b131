/*
 * Carries the list of product ids that a goods query asks about.
 */
package com.bytedance.ttgame.rocketapi.pay;

import java.util.List;

public class QueryGoodsParams {
    public List<String> productIds;
}
