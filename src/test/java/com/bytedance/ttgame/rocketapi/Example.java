/*
 * Runs the SDK through a game's usual order against a local SdkServer: start the server, init on
 * Robolectric's application, log in as a visitor, read the device id and account history, try a
 * purchase, then shut down. Each asynchronous call gets its own Done, and await blocks until that
 * call answers, so the steps run strictly one after another. Outcomes are printed as JSON, not
 * asserted.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.rocketapi.SdkTest.Done;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sdkserver.SdkServer;

/**
 * A game's start under Robolectric, run by `mvn test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Gson gson = new Gson();
        // Started before the SDK so that any request the SDK sends, from init on, finds a
        // listener; it is stopped only after onDestroy.
        SdkServer server = new SdkServer().start();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rocket rocket = Rocket.getInstance();
        Done<Boolean> init = new Done<>();
        rocket.init(app, init);
        // Prints null if init failed, because await gives null after any failure.
        System.out.println("init: " + init.await());

        Done<UserInfoResult> login = new Done<>();
        rocket.multiVisitorLogin(activity, login);
        System.out.println("device id: " + rocket.getDeviceID(app));
        // await gives null if the login fails, and reading data would then throw, so this line
        // expects the visitor login to succeed.
        System.out.println("user: " + gson.toJson(login.await().data));
        Done<List<ExtraData>> history = new Done<>();
        rocket.getHistoryAccount(history);
        System.out.println("history: " + gson.toJson(history.await()));
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.productId = "gem_pack";
        Done<RocketPayResult> pay = new Done<>();
        rocket.pay(activity, payInfo, pay);
        // The value of await is ignored on purpose: PayTest shows that an order the server has not
        // marked paid makes await return null while result still holds the order, so result is
        // what gets printed.
        pay.await();
        System.out.println("pay: " + gson.toJson(pay.result));

        // Same order as SdkTest.stopSdk: the SDK is destroyed while the server is still up.
        rocket.onDestroy();
        server.stop();
    }
}
