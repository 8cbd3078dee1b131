/*
 * Each test gets a server on a clean slate and an SDK that has already been initialized. Done
 * adapts the SDK's callback interfaces into one record a test can wait on, and waitFor is how
 * every wait lets callbacks posted to the main looper run. visitor and choose cover login and
 * dialog picks for subclasses.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in and the SDK as a game does, and stops both after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected final Rocket rocket = Rocket.getInstance();

    protected Application app;

    protected Activity activity;

    protected SdkServer server;

    @Before
    public void startSdk() throws Exception {
        // A new SdkServer per test starts with empty users, goods and events, because its state
        // lives only in memory. It binds the fixed port from config.json, so the previous test's
        // server must already be stopped, which stopSdk sees to.
        server = new SdkServer().start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Done<Boolean> init = new Done<>();
        rocket.init(app, init);
        // A failed init makes await return null, which stops the test here before its body runs.
        assertTrue(init.await());
    }

    @After
    public void stopSdk() {
        // The reverse of startSdk's order: the SDK goes down while the server can still answer.
        rocket.onDestroy();
        server.stop();
    }

    protected TTUserInfo visitor() {
        Done<UserInfoResult> login = new Done<>();
        rocket.multiVisitorLogin(activity, login);
        // await gives null if the login fails, so reading data throws and ends the test there.
        return login.await().data;
    }

    protected static void choose(int item) {
        // item is the zero-based position in the list of the most recently shown AlertDialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each round runs the main-looper tasks due within 10 ms of virtual time, then sleeps 10
        // ms of real time so that work on other threads, such as HTTP replies, can finish. 1000
        // rounds of 10 ms make the ten seconds. On timeout it returns quietly, so callers must
        // check the condition themselves.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The lambda-based wait cannot throw checked exceptions, so an interrupt becomes a
                // test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Records the outcome of one call: its result, or its failure's code and message. */
    public static class Done<T> implements ISwitchCallback<T>, IPayCallback<T>, InitCallback {
        /**
         * Volatile because callbacks may run on another thread while the test thread polls.
         */
        public volatile T result;

        /**
         * Stays null unless onFailed runs; await uses it to tell failure from success, so a
         * success whose result is null still counts as an answer.
         */
        public volatile Integer code;

        public volatile String message;

        /**
         * Written last in every callback, after result or code, so a waiter that sees done true
         * also sees the values written before it.
         */
        private volatile boolean done;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void onFailed(T result) {
            // Pay failures come with a result, which is kept and then recorded as code -1 with a
            // fixed message; await then gives null while result still holds the order.
            this.result = result;
            onFailed(-1, "pay failed");
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess() {
            // InitCallback's success carries no value, so TRUE is used; the cast is unchecked and
            // only makes sense for a Done<Boolean>, which is what every init here uses.
            onSuccess((T) Boolean.TRUE);
        }

        /** Waits for the outcome; the result, or null after a failure. */
        public T await() {
            waitFor(() -> done);
            // waitFor also returns on timeout, so this turns "no callback within ten seconds" into
            // a failure.
            assertTrue("no answer", done);
            // A result is returned only when no failure code was recorded; for example, a pay
            // failure leaves result set but code at -1, so the answer is null.
            return code == null ? result : null;
        }
    }
}
