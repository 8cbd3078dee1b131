/*
 * Runs the SDK's account side against an ApiClient, a Room table of accounts used on this device,
 * and private shared preferences, all set up by init, which must run before any other call. Every
 * server login posts a request and hands the reply to loggedIn, which parses the user, saves it to
 * history and passes it to setUser. setUser stores the user, updates the client token and tells
 * each registered listener. Panels are list dialogs whose chosen item calls the matching no-UI
 * method, and binding, succession codes, the real-name check and the age gate sit beside the
 * session.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.sdk.module.account.api.IAccountAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.IAgeGateCallback;
import com.bytedance.ttgame.sdk.module.account.api.ILoginStatusListener;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.dao.SdkDatabase;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

import app.net.api.ApiClient;
import g.main.UserInfoDao;
import game.main.ApiResponse;

/**
 * The account module: the current user and its listeners, this device's history accounts, the
 * panels, and the account requests to the server.
 */
public class AccountService implements ITTAccountService {
    /** The SDK's platform codes: a platform's code is its index here, as config.json's sort names it. */
    public static final List<String> PLATFORMS = Collections.unmodifiableList(Arrays.asList(
            "visitor", "google", "facebook", "line", "twitter", "kakao", "vk", "toutiao", "aweme"));

    /**
     * One Gson serves all parsing, since Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null until init, so anything that reads the sort list or the friend flags needs init first.
     */
    private AccountConfig config;

    /**
     * Carries every request; setUser writes its token on login and nulls it on logout.
     */
    private ApiClient client;

    /**
     * Main-thread queries are allowed, so each history call runs synchronously on its caller's
     * thread, dialog clicks included.
     */
    private UserInfoDao history;

    private SharedPreferences prefs;

    /**
     * Null means logged out. Volatile so a user set from a request callback is seen by other
     * threads; logout and hasOpenFriendChainPermission copy it to a local first.
     */
    private volatile TTUserInfo user;

    /**
     * Copy-on-write, so setUser can walk the list while another thread registers; nothing here
     * removes a listener, and a listener added twice is told twice.
     */
    private final List<ILoginStatusListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void init(TTAccountConfig config) {
        this.config = config.accountConfig;
        client = config.client;
        // Each init builds a new instance over the sdk_database file, so history outlives a
        // re-init.
        history = Room.databaseBuilder(config.context, SdkDatabase.class, "sdk_database")
                .allowMainThreadQueries().build().getUserInfoDao();
        prefs = config.context.getSharedPreferences("rocket_account", Context.MODE_PRIVATE);
        user = null;
    }

    /**
     * Never null, so callers can loop over it without checks; names unknown to PLATFORMS later map
     * to index -1.
     */
    private List<String> sort() {
        return config.getSort() == null ? Collections.emptyList() : config.getSort();
    }

    /**
     * A tapped item's index goes to choice, which makes the real call and reports to the callback;
     * a cancel by back press or outside tap reports failure -1 "cancelled" instead.
     */
    private static void panel(Context context, String title, List<String> items, ICallback<?> callback, IntConsumer choice) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items.toArray(new String[0]), (dialog, which) -> choice.accept(which))
                .setOnCancelListener(dialog -> callback.onFailed(-1, "cancelled"))
                .show();
    }

    @Override
    public void openLoginPanel(Context context, ICallback<TTUserInfoResult> loginCallback) {
        // Items keep the sort order, so tapping item 1 of [visitor, google, facebook, toutiao]
        // logs in with PLATFORMS index 1, google; a name unknown to PLATFORMS gives -1, which
        // credential refuses.
        List<String> platforms = sort();
        panel(context, "Log in", platforms, loginCallback,
                which -> loginWithoutUI(context, PLATFORMS.indexOf(platforms.get(which)), loginCallback));
    }

    @Override
    public void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> switchAccountCallback) {
        // Read once and reused in the click handler, so item i is accounts.get(i), newest login
        // first; each stored loginType must be 0 to 8 for its label to build.
        List<UserInfoData> accounts = history.getAll();
        List<String> items = new ArrayList<>();
        for (UserInfoData account : accounts) {
            items.add(account.userId + " (" + PLATFORMS.get(account.loginType) + ")");
        }
        panel(context, "Switch account", items, switchAccountCallback,
                which -> tokenLogin(accounts.get(which), switchAccountCallback));
    }

    /** Offers the config's platforms that the user has not bound; gives how many, or -1 when nobody is logged in. */
    @Override
    public int openUserCenter(Context context, ICallback<TTUserInfoResult> callback) {
        if (user == null) {
            callback.onFailed(-1, "not logged in");
            return -1;
        }
        List<String> platforms = new ArrayList<>();
        for (String name : sort()) {
            // Index above 0 drops visitor (0) and unknown names (-1), and bound codes are skipped.
            // With sort [visitor, google, facebook, toutiao] and bindTypes [0, 1], facebook and
            // toutiao are offered and 2 is returned.
            if (PLATFORMS.indexOf(name) > 0 && !user.bindTypes.contains(PLATFORMS.indexOf(name))) {
                platforms.add(name);
            }
        }
        panel(context, "Bind account", platforms, callback,
                which -> authBindWithoutUI(context, PLATFORMS.indexOf(platforms.get(which)), callback));
        // Returned even when zero; the dialog is then shown with no items.
        return platforms.size();
    }

    @Override
    public void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> visitorBindAccountCallback) {
        // Same bind panel; the offered count is dropped.
        openUserCenter(context, visitorBindAccountCallback);
    }

    @Override
    public boolean isLogin() {
        return user != null;
    }

    @Override
    public TTUserInfo getUserInfo() {
        return user;
    }

    @Override
    public boolean isAutoLogin() {
        // True whenever history holds any account, without asking the server.
        return lastAccount() != null;
    }

    @Override
    public boolean isFirstLogin() {
        return user != null && user.firstLogin;
    }

    @Override
    public void registerLoginCallback(ILoginStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * On login listeners get the new user; on logout they get the one replaced, or null if nobody
     * was logged in. The field and token are set before listeners run, so a listener that calls
     * isLogin or getUserInfo sees the new state.
     */
    private void setUser(TTUserInfo user) {
        boolean login = user != null;
        TTUserInfo changed = login ? user : this.user;
        this.user = user;
        client.token = login ? user.token : null;
        for (ILoginStatusListener listener : listeners) {
            listener.onLoginStatusChanged(login, changed);
        }
    }

    /** Takes the server's user as the logged-in one and keeps it in this device's history. */
    private ICallback<ApiResponse> loggedIn(ICallback<TTUserInfoResult> callback) {
        // The reply is parsed, saved, then made current, in that order.
        return ICallback.map(callback, response -> {
            TTUserInfo user = GSON.fromJson(response.data, TTUserInfo.class);
            UserInfoData account = new UserInfoData();
            account.userId = user.userId;
            account.sdkOpenId = user.sdkOpenId;
            account.token = user.token;
            account.loginType = user.loginType;
            account.lastLoginTime = System.currentTimeMillis();
            // Replaces any row with the same userId, so a repeat login refreshes lastLoginTime and
            // moves that user to the front of getAll.
            history.save(account);
            setUser(user);
            return new TTUserInfoResult(user);
        });
    }

    /** The platform and this device's credential for it; null, after a failure, for an unknown platform. */
    private Map<String, Object> credential(int platform, ICallback<?> callback) {
        // Codes 0 to 8 pass; 99 fails with "unknown platform 99" and no request is sent.
        if (platform < 0 || platform >= PLATFORMS.size()) {
            callback.onFailed(-1, "unknown platform " + platform);
            return null;
        }
        // Mutable so bind can add force; every platform sends this device's id as the credential.
        Map<String, Object> body = new HashMap<>();
        body.put("platform", platform);
        body.put("credential", client.deviceId);
        return body;
    }

    @Override
    public void loginWithoutUI(Context context, int hostType, ICallback<TTUserInfoResult> loginCallback) {
        Map<String, Object> body = credential(hostType, loginCallback);
        // Null means credential has already reported the failure.
        if (body != null) {
            client.post("/account/login", body, loggedIn(loginCallback));
        }
    }

    @Override
    public void createVisitor(Activity activity, ICallback<TTUserInfoResult> visitorCallback) {
        client.post("/account/visitor", Collections.emptyMap(), loggedIn(visitorCallback));
    }

    @Override
    public void logout(ICallback<TTUserInfoResult> callback) {
        TTUserInfo old = user;
        if (old == null) {
            callback.onFailed(-1, "not logged in");
            return;
        }
        // Listeners hear false with the old user; history is kept, so isAutoLogin stays true.
        setUser(null);
        callback.onSuccess(new TTUserInfoResult(old));
    }

    private UserInfoData lastAccount() {
        // Item 0 is the newest login; null when history is empty.
        List<UserInfoData> accounts = history.getAll();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    private void tokenLogin(UserInfoData account, ICallback<TTUserInfoResult> callback) {
        // A missing account fails with -1 before any request is sent.
        if (account == null) {
            callback.onFailed(-1, "no such account on this device");
            return;
        }
        client.post("/account/token", Collections.singletonMap("token", account.token), loggedIn(callback));
    }

    @Override
    public void getHistoryAccounts(ICallback<List<UserInfoData>> iCallback) {
        iCallback.onSuccess(history.getAll());
    }

    @Override
    public void deleteHistoryAccount(UserInfoData userInfoData, ICallback<Boolean> iCallback) {
        // True only if a row was removed, so deleting the same id twice gives false the second
        // time; the current session is untouched.
        iCallback.onSuccess(history.delete(userInfoData.userId) > 0);
    }

    @Override
    public void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback) {
        // Looks the id up in history, so only this device's accounts can be switched to; an
        // unknown id fails in tokenLogin.
        tokenLogin(history.get(userInfoData.userId), iCallback);
    }

    @Override
    public void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback) {
        tokenLogin(lastAccount(), iCallback);
    }

    @Override
    public void lastAccountLogin(ICallback<TTUserInfoResult> loginCallback) {
        tokenLogin(lastAccount(), loginCallback);
    }

    /** As autoLoginWithoutUI; with the server out of reach, the last account from the history, not confirmed. */
    @Override
    public void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback) {
        // Captured once so the request and the offline fallback use the same account.
        UserInfoData last = lastAccount();
        tokenLogin(last, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                iCallback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String message) {
                // Only a network error with a known account falls back; a server refusal, or the
                // -1 from an empty history, passes through.
                if (last == null || code != ApiClient.NETWORK_ERROR) {
                    iCallback.onFailed(code, message);
                    return;
                }
                // Built from history alone, so bindTypes stays empty and firstLogin false;
                // listeners are told, but history is not saved and lastLoginTime keeps its old
                // value.
                TTUserInfo user = new TTUserInfo();
                user.userId = last.userId;
                user.sdkOpenId = last.sdkOpenId;
                user.token = last.token;
                user.loginType = last.loginType;
                setUser(user);
                TTUserInfoResult result = new TTUserInfoResult(user);
                result.serverConfirmed = false;
                iCallback.onSuccess(result);
            }
        });
    }

    private void bind(String path, int platform, boolean force, ICallback<TTUserInfoResult> callback) {
        Map<String, Object> body = credential(platform, callback);
        if (body != null) {
            body.put("force", force);
            // The reply replaces user by plain assignment, not setUser, so listeners are not told
            // and the token and history stay as they were.
            client.post(path, body, ICallback.map(callback,
                    response -> new TTUserInfoResult(user = GSON.fromJson(response.data, TTUserInfo.class))));
        }
    }

    @Override
    public void authBindWithoutUI(Context context, int platform, ICallback<TTUserInfoResult> iCallback) {
        bind("/account/bind", platform, false, iCallback);
    }

    @Override
    public void unBindWithoutUI(Context context, int platform, ICallback<TTUserInfoResult> iCallback) {
        bind("/account/unbind", platform, false, iCallback);
    }

    /** forceRebind 1 moves a platform account that another user holds to the current user. */
    @Override
    public void forceRebindWithoutUI(Context context, int forceRebind, int platform, ICallback<TTUserInfoResult> iCallback) {
        // Only 1 forces; 0 or any other value sends a plain bind.
        bind("/account/bind", platform, forceRebind == 1, iCallback);
    }

    @Override
    public void connectAccount(Activity activity, int platform, ICallback<TTUserInfoResult> iCallback) {
        Map<String, Object> body = credential(platform, iCallback);
        if (body != null) {
            // Unlike bind, the reply goes through loggedIn, so whichever user the server returns
            // becomes the logged-in one and is saved.
            client.post("/account/connect", body, loggedIn(iCallback));
        }
    }

    /**
     * Only parses the reply; the session and history are left alone.
     */
    private static ICallback<ApiResponse> successionCode(ICallback<TTSuccessionCodeResult> callback) {
        return ICallback.map(callback, response -> GSON.fromJson(response.data, TTSuccessionCodeResult.class));
    }

    @Override
    public void createSuccessionCode(String accountId, ICallback<TTSuccessionCodeResult> iCallback) {
        // The accountId argument is sent under the key create_token.
        client.post("/succession/create", Collections.singletonMap("create_token", accountId), successionCode(iCallback));
    }

    @Override
    public void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback) {
        client.get("/succession/query", successionCode(iCallback));
    }

    @Override
    public void changeSuccessionCode(Activity activity, String newCode, ICallback<TTSuccessionCodeResult> iCallback) {
        client.post("/succession/change", Collections.singletonMap("succession_code", newCode), successionCode(iCallback));
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo successionCodeInfo, ICallback<TTUserInfoResult> callback) {
        // Posts the info object itself as the body; a match logs that code's user in through
        // loggedIn.
        client.post("/succession/login", successionCodeInfo, loggedIn(callback));
    }

    /** Permission needs the platform's *_friend_permission flag in the config and the platform bound to the user. */
    @Override
    public void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResponse> callback) {
        // Toutiao and aweme use their own flags, facebook uses its flag, and any other type gives
        // false. With the facebook flag on and bindTypes [0, 2], type 2 gives true, while type 7
        // gives false whenever the toutiao flag is off.
        boolean allowed = type == PLATFORMS.indexOf("toutiao") ? config.isToutiao_friend_permission()
                : type == PLATFORMS.indexOf("aweme") ? config.isAweme_friend_permission()
                : type == PLATFORMS.indexOf("facebook") && config.isFacebook_friend_permission();
        TTUserInfo current = user;
        // Always onSuccess: a denial is false, never a failure.
        callback.onSuccess(new ChainPermissionResponse(allowed && current != null && current.bindTypes.contains(type)));
    }

    /** Asks for the name and ID number in a dialog; the server keeps them for the current user. */
    @Override
    public void realNameVerify(Context context, int authType, ICallback<TTUserInfoResult> callback) {
        // The name field is child 0 of the form and the ID number is child 1.
        EditText name = new EditText(context);
        name.setHint("Name");
        EditText idNumber = new EditText(context);
        idNumber.setHint("ID number");
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idNumber);
        new AlertDialog.Builder(context).setTitle("Real-name check").setView(form)
                .setPositiveButton("OK", (dialog, which) -> {
                    // If either field is empty, the check fails with -1 and nothing is sent.
                    if (name.length() == 0 || idNumber.length() == 0) {
                        callback.onFailed(-1, "name and ID number are needed");
                        return;
                    }
                    Map<String, Object> body = new HashMap<>();
                    body.put("name", name.getText().toString());
                    body.put("id_number", idNumber.getText().toString());
                    body.put("auth_type", authType);
                    // Wraps the current user as read when the reply arrives; the reply's data is
                    // not used.
                    client.post("/account/real_name", body, ICallback.map(callback, response -> new TTUserInfoResult(user)));
                })
                .show();
    }

    @Override
    public boolean queryAgeGateStatus() {
        return prefs.getBoolean("age_gate", false);
    }

    @Override
    public void modifyAgeGateStatus(boolean status) {
        // apply updates memory at once and writes the file in the background.
        prefs.edit().putBoolean("age_gate", status).apply();
    }

    @Override
    public void judgeAgeGate(IAccountAgeGateCallback callback) {
        // Answers synchronously from the kept flag, without a dialog.
        callback.onResult(queryAgeGateStatus());
    }

    /** Asks the player whether they are an adult, keeps the answer and reports it. */
    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        // Both buttons share one listener, and only Yes counts as adult. The flag is kept before
        // the callback runs, so the callback already sees it; a dismissal without a button press
        // calls nothing.
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            modifyAgeGateStatus(which == DialogInterface.BUTTON_POSITIVE);
            callback.onResult(which == DialogInterface.BUTTON_POSITIVE);
        };
        new AlertDialog.Builder(activity).setMessage("Are you 18 or older?")
                .setPositiveButton("Yes", answer).setNegativeButton("No", answer).show();
    }
}
