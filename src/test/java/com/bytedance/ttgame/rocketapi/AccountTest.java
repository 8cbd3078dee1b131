/*
 * Checks login, logout, automatic and poor-network login, and this device's account history
 * through the SDK facade rocket against a test server, driving the panels as Robolectric dialogs.
 * A null from a Done's await marks a failed call. history() lists the stored user ids in the order
 * the SDK returns them.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountTest extends SdkTest {
    /**
     * Collects the ids in returned order, newest login first.
     */
    List<Long> history() {
        Done<List<ExtraData>> history = new Done<>();
        rocket.getHistoryAccount(history);
        List<Long> ids = new ArrayList<>();
        for (ExtraData account : history.await()) {
            ids.add(account.userId);
        }
        return ids;
    }

    @Test
    public void loginPanelListsTheConfigsPlatformsAndLogoutEndsTheSession() {
        List<Boolean> heard = new ArrayList<>();
        // Records each isLogin the account service announces, so the sequence can be checked at
        // the end.
        ServiceManager.get().getService(ITTAccountService.class).registerLoginCallback((isLogin, user) -> heard.add(isLogin));
        Done<UserInfoResult> cancelled = new Done<>();
        rocket.login(activity, cancelled);
        // Cancelling the panel fails the login and tells no listener.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        assertNull(cancelled.await());

        Done<UserInfoResult> login = new Done<>();
        rocket.login(activity, login);
        ShadowAlertDialog panel = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // The panel lists the config's sort names; item 1 is google, code 1, and this first google
        // login is marked firstLogin.
        assertEquals(List.of("visitor", "google", "facebook", "toutiao"), List.of(panel.getItems()));
        panel.clickOnItem(1);
        TTUserInfo user = login.await().data;
        assertEquals(1, user.loginType);
        assertTrue(user.firstLogin);
        assertTrue(rocket.isLogin());
        // The open id and basic data follow the logged-in user, with user_id as its decimal
        // string.
        assertEquals(user.sdkOpenId, rocket.getSdkOpenId(app));
        assertEquals(String.valueOf(user.userId), rocket.getBasicData(app).get("user_id"));

        Done<UserInfoResult> logout = new Done<>();
        // Logout returns the user it ended; after it the open id is null and listeners heard just
        // true, then false.
        rocket.logout(app, logout);
        assertEquals(user.userId, logout.await().data.userId);
        assertFalse(rocket.isLogin());
        assertNull(rocket.getSdkOpenId(app));
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void loginsWithoutUi() {
        Done<UserInfoResult> unknown = new Done<>();
        // Code 99 is out of range and fails; with nothing saved yet, auto-login is not possible.
        rocket.loginNoUI(activity, 99, unknown);
        assertNull(unknown.await());
        assertFalse(rocket.isCanAutoLoginNoUI());
        Done<UserInfoResult> google = new Done<>();
        rocket.loginNoUI(activity, 1, google);
        long googleUser = google.await().data.userId;
        Done<UserInfoResult> again = new Done<>();
        // A second google login returns the same user, no longer marked as first.
        rocket.loginNoUI(activity, 1, again);
        assertEquals(googleUser, again.await().data.userId);
        assertFalse(again.result.data.firstLogin);

        // Each visitor() call makes a new user; with history now filled, auto and last-account
        // login both pick its newest entry.
        long last = visitor().userId;
        assertNotEquals(last, visitor().userId);
        assertTrue(rocket.isCanAutoLoginNoUI());
        Done<UserInfoResult> auto = new Done<>();
        rocket.autoLoginNoUI(auto);
        Done<UserInfoResult> lastAccount = new Done<>();
        rocket.lastAccountLogin(lastAccount);
        assertEquals(auto.await().data.userId, lastAccount.await().data.userId);
        assertEquals(history().get(0).longValue(), auto.result.data.userId);
    }

    @Test
    public void poorNetworkLoginFallsBackToTheLastAccount() {
        // With empty history, the poor-network login fails.
        Done<PeerNetworkUserInfoResult> none = new Done<>();
        rocket.autoLoginWithPoorNetwork(activity, none);
        assertNull(none.await());
        long userId = visitor().userId;

        Done<PeerNetworkUserInfoResult> online = new Done<>();
        rocket.autoLoginWithPoorNetwork(activity, online);
        assertTrue(online.await().serverConfirmed);
        // With the server stopped, the last account comes back from history unconfirmed.
        server.stop();
        Done<PeerNetworkUserInfoResult> offline = new Done<>();
        rocket.autoLoginWithPoorNetwork(activity, offline);
        assertEquals(userId, offline.await().data.userId);
        assertFalse(offline.result.serverConfirmed);
    }

    @Test
    public void historyKeepsThisDevicesAccountsNewestFirst() {
        // Two visitors are listed newest first.
        long first = visitor().userId;
        long second = visitor().userId;
        assertEquals(List.of(second, first), history());

        Done<UserInfoResult> switched = new Done<>();
        // Switching to first saves it again with a newer time, so after re-init it leads the list.
        rocket.switchAccountNoUI(first, switched);
        assertEquals(first, switched.await().data.userId);
        rocket.onDestroy();
        rocket.init(app, new Done<>());
        assertEquals(List.of(first, second), history());

        Done<UserInfoResult> panel = new Done<>();
        // Item 1 of the switch panel is now second.
        rocket.switchLogin(activity, panel);
        choose(1);
        assertEquals(second, panel.await().data.userId);

        Done<Boolean> deleted = new Done<>();
        // Deleting first succeeds once; the repeat finds no row and gives false.
        rocket.deleteHistoryAccount(first, deleted);
        assertTrue(deleted.await());
        Done<Boolean> again = new Done<>();
        rocket.deleteHistoryAccount(first, again);
        assertFalse(again.await());
        assertEquals(List.of(second), history());
    }
}
