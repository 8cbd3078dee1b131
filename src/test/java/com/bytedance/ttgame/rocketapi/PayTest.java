/*
 * Checks purchasing against SdkServer, which answers every order unpaid until markOrdersPaid. A
 * pay made while logged out fails without an order id. A visitor's pay fails with the UNPAID code
 * but still carries the order, and a preregister-award claim is refused too. After orders are
 * marked paid, the same pay succeeds. Also checks that queryGoods returns prices only for products
 * the server was given.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

public class PayTest extends SdkTest {
    @Test
    public void ordersComeBackUnpaidUntilATestMarksThemPaid() {
        RocketPayInfo gem = new RocketPayInfo();
        gem.productId = "gem";
        Done<RocketPayResult> loggedOut = new Done<>();
        rocket.pay(activity, gem, loggedOut);
        // With no one logged in, pay must fail yet still hand back a RocketPayResult, one that has
        // no order id.
        assertNull(loggedOut.await());
        assertNull(loggedOut.result.orderId);

        visitor();
        Done<RocketPayResult> unpaid = new Done<>();
        rocket.pay(activity, gem, unpaid);
        assertNull(unpaid.await());
        // The order is made but not paid: await is null, while result carries the server's UNPAID
        // code, the product and a fresh order id.
        assertEquals(SdkServer.UNPAID, unpaid.result.code);
        assertEquals("gem", unpaid.result.productId);
        assertNotNull(unpaid.result.orderId);
        Done<RocketPayResult> award = new Done<>();
        // SdkServer answers the preregister path exactly like an order, so the award is refused
        // while orders are unpaid.
        rocket.receivePreregisterAwards(app, gem, award);
        assertNull(award.await());

        // The flag is server-wide, not per order: from here on, every order, including this new
        // one, is answered paid.
        server.markOrdersPaid();
        Done<RocketPayResult> paid = new Done<>();
        rocket.pay(activity, gem, paid);
        assertEquals("gem", paid.await().productId);
    }

    @Test
    public void goodsComeFromTheServer() {
        server.addGoods("gem", "0.99");
        QueryGoodsParams params = new QueryGoodsParams();
        params.productIds = List.of("gem", "coin");
        Done<RocketGoods> goods = new Done<>();
        rocket.queryGoods(app, params, goods);
        // "coin" is asked for but was never added, so the server leaves it out and only gem's
        // price comes back.
        assertEquals(Map.of("gem", "0.99"), goods.await().prices);
    }
}
