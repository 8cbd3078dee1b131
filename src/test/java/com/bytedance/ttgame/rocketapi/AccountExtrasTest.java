/*
 * Drives the account extras through the SDK facade rocket against a test server: binding and
 * connecting platforms, succession codes, activation codes, friend-chain permission, open-id
 * lookup, the age gate and the real-name form. Each call is given a Done, and a null from its
 * await is how these tests check a refusal. Dialogs are driven through Robolectric's latest
 * AlertDialog.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class AccountExtrasTest extends SdkTest {
    /**
     * Rebinds platform with force 1 or 0 and gives the updated user, or null on failure.
     */
    TTUserInfo bind(int platform, int force) {
        Done<UserInfoResult> bind = new Done<>();
        rocket.forceRebindNoUI(activity, platform, force, bind);
        return bind.await() == null ? null : bind.result.data;
    }

    boolean friendPermission(int platform) {
        Done<ChainPermissionResult> permission = new Done<>();
        rocket.hasOpenFriendChainPermission(platform, permission);
        return permission.await().hasPermission;
    }

    @Test
    public void bindingMovesPlatformsBetweenUsers() {
        // Gives -1 before any login, since there is no user to offer platforms to.
        assertEquals(-1, rocket.bindUser(activity, new Done<>()));
        // Logs in with google (1), then starts a new visitor, so google now belongs to another
        // user.
        rocket.loginNoUI(activity, 1, new Done<>());
        visitor();
        // A plain bind of that held google account is refused.
        Done<UserInfoResult> refused = new Done<>();
        rocket.authBindNoUI(activity, 1, refused);
        assertNull(refused.await());
        // Force 1 moves google to the visitor, giving bindTypes [0, 1].
        assertEquals(List.of(0, 1), bind(1, 1).bindTypes);
        Done<UserInfoResult> unbind = new Done<>();
        // Unbinding google leaves [0].
        rocket.unBindNoUI(activity, 1, unbind);
        assertEquals(List.of(0), unbind.await().data.bindTypes);

        Done<UserInfoResult> panel = new Done<>();
        // Three unbound platforms are offered, and item 1 binds facebook (2).
        assertEquals(3, rocket.bindUser(activity, panel));
        choose(1);
        assertEquals(List.of(0, 2), panel.await().data.bindTypes);
        Done<UserInfoResult> connect = new Done<>();
        // Connecting toutiao (7) while logged in adds it, giving [0, 2, 7].
        rocket.connectAccount(activity, 7, connect);
        assertEquals(List.of(0, 2, 7), connect.await().data.bindTypes);
        // From a new visitor, connecting facebook, which the earlier user holds, logs in as that
        // user.
        visitor();
        Done<UserInfoResult> connectOwner = new Done<>();
        rocket.connectAccount(activity, 2, connectOwner);
        assertEquals(connect.result.data.userId, connectOwner.await().data.userId);
    }

    @Test
    public void successionCodeLogsTheUserInAgain() {
        // Keeps the first visitor's id to compare after the code login.
        long userId = visitor().userId;
        Done<SuccessionCodeResult> created = new Done<>();
        rocket.createSuccessionCode("create-token", created);
        String id = created.await().succession_id;
        Done<SuccessionCodeResult> changed = new Done<>();
        // Changing the code keeps the succession id, which query still returns.
        rocket.changeSuccessionCode(activity, "new-code", changed);
        assertEquals("new-code", changed.await().succession_code);
        Done<SuccessionCodeResult> queried = new Done<>();
        rocket.querySuccessionCode(queried);
        assertEquals(id, queried.await().succession_id);

        // Switches to a new visitor: the old code no longer logs in, while the new one returns the
        // first user.
        visitor();
        Done<UserInfoResult> wrong = new Done<>();
        rocket.loginNoUIWithSuccessionCode(activity, new SuccessionCodeInfo(id, "old-code"), wrong);
        assertNull(wrong.await());
        Done<UserInfoResult> login = new Done<>();
        rocket.loginNoUIWithSuccessionCode(activity, new SuccessionCodeInfo(id, "new-code"), login);
        assertEquals(userId, login.await().data.userId);
    }

    @Test
    public void accountQueriesAnswerFromTheUserConfigAndServer() {
        Done<UserInfoResult> empty = new Done<>();
        // An empty code fails while nobody is logged in.
        rocket.verifyActivationCodeWithoutUI("", empty);
        assertNull(empty.await());
        TTUserInfo user = visitor();
        // Only GIFT-1 is known to the server, so GIFT-2 fails and GIFT-1 returns the current user.
        server.addActivationCode("GIFT-1");
        Done<UserInfoResult> unknown = new Done<>();
        rocket.verifyActivationCodeWithoutUI("GIFT-2", unknown);
        assertNull(unknown.await());
        Done<UserInfoResult> known = new Done<>();
        rocket.verifyActivationCodeWithoutUI("GIFT-1", known);
        assertEquals(user.userId, known.await().data.userId);

        // Facebook starts unbound, so the answer is false. After binding facebook and toutiao,
        // facebook passes and toutiao still fails, so by the permission rule the test config
        // enables facebook's flag but not toutiao's.
        assertFalse(friendPermission(2));
        bind(2, 0);
        bind(7, 0);
        assertTrue(friendPermission(2));
        assertFalse(friendPermission(7));

        // Lookup is asynchronous, so the test polls the setter. The user's own id yields its
        // sdkOpenId; because openId is already set, the second wait is on the failed prefix for id
        // 1.
        AtomicReference<String> openId = new AtomicReference<>();
        NetworkTest.queryOpenId(rocket, user.userId, openId::set);
        waitFor(() -> openId.get() != null);
        assertEquals(user.sdkOpenId, openId.get());
        NetworkTest.queryOpenId(rocket, 1, openId::set);
        waitFor(() -> openId.get().startsWith("failed"));
    }

    @Test
    public void ageGateIsAskedAndKept() {
        assertFalse(rocket.queryAgeGateStatus());
        // The kept true must survive onDestroy and init, as judgeAgeGate then reports adult.
        rocket.modifyAgeGateStatus(true);
        rocket.onDestroy();
        rocket.init(app, new Done<>());
        Done<AgeGateResult> judged = new Done<>();
        rocket.judgeAgeGate(judged);
        assertTrue(judged.await().isAdult);
        AtomicReference<Boolean> answer = new AtomicReference<>();
        rocket.ageGate(activity, answer::set);
        // Pressing No reports false and overwrites the kept true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> answer.get() != null);
        assertFalse(answer.get());
        assertFalse(rocket.queryAgeGateStatus());
    }

    @Test
    public void realNameCheckNeedsBothFields() {
        visitor();
        // Fetches the account service from ServiceManager to call realNameVerify directly.
        ITTAccountService account = ServiceManager.get().getService(ITTAccountService.class);
        Done<TTUserInfoResult> missing = new Done<>();
        account.realNameVerify(activity, 1, missing);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK with both fields empty fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(missing.await());
        Done<TTUserInfoResult> verified = new Done<>();
        account.realNameVerify(activity, 1, verified);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Fills name and ID number in child order, then presses OK; the result wraps the logged-in
        // visitor.
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(0)).setText("Ada");
        ((EditText) form.getChildAt(1)).setText("110101");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(verified.await().data.userId > 0);
    }
}
