package com.bytedance.ttgame.rocketapi.pay;

import java.util.Map;

public class RocketGoods {
    /**
     * The query's outcome code; message gives it in words.
     */
    public int code;

    public String message;

    /** Each product id with its price. */
    public Map<String, String> prices;
}
