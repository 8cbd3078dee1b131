/*
 * Implements the game-facing API on three helpers: an ApiClient built at init from
 * assets/config.json, the account service looked up through ServiceManager on each call, and the
 * "rocket_sdk" shared preferences that hold the device and install ids, the patch version and the
 * debug switches. Only init sets client, so every method that sends to the server or reports an
 * event needs a successful init first. Account calls wrap the game's callback with ICallback.map,
 * so service results reach it as the public result types. Pay, goods and open-id calls go straight
 * to the server.
 */
package com.bytedance.ttgame.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.BuildConfig;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.sdk.module.account.AccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import app.net.api.ApiClient;
import game.main.ApiResponse;

/**
 * The SDK core that Rocket forwards to: keeps the context, the config, the device data and the
 * switches, reports events, and hands account calls to the ITTAccountService.
 */
public class RocketApiImpl implements IRocketApi {
    private static final Gson GSON = new Gson();

    /**
     * Request code passed to requestPermissions and matched in dispatchPermissionResult, which
     * ignores any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x52;

    /**
     * Set by initAfterAttachBaseContext and again by init; event and isDebugEnable read it, and
     * isDebugEnable falls back to BuildConfig.DEBUG while it is null.
     */
    private Context context;

    /**
     * Parsed from assets/config.json in init, with game_id replaced when a game id is given; null
     * until then, which config(key) treats as every key missing.
     */
    private JsonObject config;

    /**
     * Created in init from server_url and the device id; null until init gets that far.
     */
    private ApiClient client;

    /**
     * At most one receiver of each kind is held; the register methods unregister the previous one
     * first.
     */
    private BroadcastReceiver headsetReceiver;

    private BroadcastReceiver batteryReceiver;

    /**
     * Set only while a permission request is pending and cleared once its result is dispatched, so
     * a later result with the same code is dropped.
     */
    private IPermissionReqListener permissionListener;

    @Override
    public void initAfterAttachBaseContext(Context realBaseContext) {
        // Keeps the context before init runs, so isDebugEnable can read preferences early.
        context = realBaseContext;
    }

    @Override
    public void init(Context context, InitCallback callback, IService... services) {
        // Delegates with no game id, so game_id stays as config.json gives it.
        init(context, null, callback, services);
    }

    @Override
    public void init(Context context, String gameId, InitCallback callback, IService... services) {
        this.context = context;
        // try-with-resources closes the asset reader; a missing or unparsable file reports -1 to
        // the callback and returns before anything is registered or created.
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), StandardCharsets.UTF_8)) {
            config = GSON.fromJson(reader, JsonObject.class);
        } catch (Exception e) {
            callback.onFailed(-1, "no SDK config: " + e);
            return;
        }
        if (gameId != null) {
            // The caller's game id replaces the file's value before getBasicData reads it.
            config.addProperty("game_id", gameId);
        }
        // config.json must hold server_url; this lookup is outside the try, so its absence throws
        // out of init instead of reaching onFailed.
        client = new ApiClient(config.get("server_url").getAsString(), getDeviceID(context));
        // Registered under each interface it implements, so getService(IRocketApi.class) returns
        // this object; services the game passes are registered after it and replace any earlier
        // entry for the same interface.
        ServiceManager.get().registerService(this);
        for (IService service : services) {
            ServiceManager.get().registerService(service);
        }
        // The account service gets the account section of config.json and the client built above.
        account().init(new TTAccountConfig(context, GSON.fromJson(config.get("account"), AccountConfig.class), client));
        // Success is reported once every step above has returned without throwing.
        callback.onSuccess();
    }

    @Override
    public void initOnHomeActivity(Context context) {
        event("home_activity", context.getClass().getName());
    }

    /**
     * Looked up on each call rather than cached, so a service registered at init, including one
     * the game passed in, is the one used; getService returns null when neither registration nor
     * ServiceLoader provides one.
     */
    private static ITTAccountService account() {
        return ServiceManager.get().getService(ITTAccountService.class);
    }

    private SharedPreferences prefs(Context context) {
        // One private preferences file shared by the ids, the patch version and the debug, boe and
        // sandbox switches.
        return context.getSharedPreferences("rocket_sdk", Context.MODE_PRIVATE);
    }

    /** The value kept under key, made once from a new UUID. */
    private String keptId(Context context, String key) {
        String id = prefs(context).getString(key, null);
        // The first call stores a random UUID with apply, and later calls, in this run or later
        // ones, read it back; getDeviceID and getInstallID use different keys, so they hold two
        // different UUIDs.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString(key, id).apply();
        }
        return id;
    }

    @Override
    public void requestPermission(Activity activity, String[] permission, IPermissionReqListener listener) {
        // Zero-filled, which reads as PERMISSION_GRANTED for each entry; it is reported only when
        // every permission is already granted.
        int[] results = new int[permission.length];
        for (int i = 0; i < permission.length; i++) {
            // At the first permission not granted, the whole array is requested and the listener
            // is stored for dispatchPermissionResult; a second request before that result replaces
            // the stored listener.
            if (activity.checkSelfPermission(permission[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionListener = listener;
                activity.requestPermissions(permission, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        // An empty permission array reaches here and gets an empty result at once.
        listener.onResult(permission, results);
    }

    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with another request code, or with no pending listener, are ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && permissionListener != null) {
            permissionListener.onResult(permissions, grantResults);
            permissionListener = null;
        }
    }

    @Override
    public Map<String, String> getBasicData(Context context) {
        // A HashMap takes the null values that missing config keys or an unset patch version
        // produce.
        Map<String, String> data = new HashMap<>();
        data.put("device_id", getDeviceID(context));
        data.put("install_id", getInstallID(context));
        data.put("channel", getChannel(context));
        data.put("channel_op", getChannelOp(context));
        data.put("game_id", config("game_id"));
        data.put("sdk_version", getGSDKVersion());
        data.put("patch_version", prefs(context).getString("patch_version", null));
        // user_id and sdk_open_id are added only while logged in.
        if (isLogin()) {
            TTUserInfo user = account().getUserInfo();
            data.put("user_id", String.valueOf(user.userId));
            data.put("sdk_open_id", user.sdkOpenId);
        }
        return data;
    }

    @Override
    public String getDeviceID(Context context) {
        return keptId(context, "device_id");
    }

    @Override
    public String getInstallID(Context context) {
        return keptId(context, "install_id");
    }

    @Override
    public String getSdkOpenId(Context context) {
        // null while logged out.
        return isLogin() ? account().getUserInfo().sdkOpenId : null;
    }

    private String config(String key) {
        // Returns null when config is not loaded or the key is absent; a present key must hold a
        // primitive value for getAsString.
        return config != null && config.has(key) ? config.get(key).getAsString() : null;
    }

    @Override
    public String getChannel(Context context) {
        return config("channel");
    }

    @Override
    public String getChannelOp(Context context) {
        return config("channel_op");
    }

    @Override
    public String getGSDKVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** Sends one event to the server: its name, its arguments and the device id. */
    private void event(String name, Object... args) {
        // org.json objects are re-parsed into Gson trees so they nest as JSON; every other
        // argument, null and Uri included, becomes its String.valueOf text, e.g. event("launch",
        // "MainActivity") sends args ["MainActivity"].
        JsonArray values = new JsonArray();
        for (Object arg : args) {
            values.add(arg instanceof JSONObject ? JsonParser.parseString(arg.toString()) : new JsonPrimitive(String.valueOf(arg)));
        }
        JsonObject event = new JsonObject();
        event.addProperty("event", name);
        event.add("args", values);
        // The device id goes in the body because ApiClient.event sends no header list.
        event.addProperty("device_id", getDeviceID(context));
        // Fire-and-forget: ApiClient.event passes no callback, so failures are never reported.
        client.event(event);
    }

    @Override
    public void onEvent(String eventName, JSONObject params) {
        event(eventName, params);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject params, JSONObject categories, JSONObject tag) {
        // The three extra objects follow as args in this order.
        event(eventName, params, categories, tag);
    }

    @Override
    public void appWillOpenUrl(Uri uri, Context context) {
        event("open_url", uri);
    }

    @Override
    public void onEventWithAdjust(String eventName, String token, JSONObject params) {
        // token goes first as a plain-text arg, before params.
        event(eventName, token, params);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        event("launch", activity.getClass().getName());
    }

    @Override
    public void setGameInfo(Context context, JSONObject jsonObject) {
        event("game_info", jsonObject);
    }

    /**
     * Converts each account-service user result into the public UserInfoResult before it reaches
     * the game's callback; failures pass through unchanged.
     */
    private static ICallback<TTUserInfoResult> user(IAccountCallback<UserInfoResult> callback) {
        return ICallback.map(callback, UserInfoResult::new);
    }

    /**
     * Same wrapping for succession code results.
     */
    private static ICallback<TTSuccessionCodeResult> code(IAccountCallback<SuccessionCodeResult> callback) {
        return ICallback.map(callback, SuccessionCodeResult::new);
    }

    /**
     * Only userId is filled; every other field keeps UserInfoData's defaults.
     */
    private static UserInfoData historyEntry(long userId) {
        UserInfoData data = new UserInfoData();
        data.userId = userId;
        return data;
    }

    @Override
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        account().openLoginPanel(activity, user(callback));
    }

    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        account().logout(user(callback));
    }

    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> accountCallback) {
        return account().openUserCenter(activity, user(accountCallback));
    }

    @Override
    public boolean isLogin() {
        return account().isLogin();
    }

    @Override
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> switchCallback) {
        account().openSwitchAccountPanel(activity, user(switchCallback));
    }

    @Override
    public void loginNoUI(Activity activity, int channel, IAccountCallback<UserInfoResult> callback) {
        account().loginWithoutUI(activity, channel, user(callback));
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        account().createVisitor(activity, user(callback));
    }

    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        // Each UserInfoData becomes an ExtraData in the same order; an empty history gives an
        // empty list.
        account().getHistoryAccounts(ICallback.map(callback, list -> {
            List<ExtraData> history = new ArrayList<>();
            for (UserInfoData data : list) {
                history.add(new ExtraData(data));
            }
            return history;
        }));
    }

    @Override
    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        // The Boolean result reaches the callback as the service gives it, with no conversion.
        account().deleteHistoryAccount(historyEntry(userId), callback);
    }

    @Override
    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        account().switchAccountWithoutUI(historyEntry(userId), user(callback));
    }

    @Override
    public boolean isCanAutoLoginNoUI() {
        return account().isAutoLogin();
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        account().autoLoginWithoutUI(user(callback));
    }

    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        account().autoLoginWithPoorNetwork(ICallback.map(callback, PeerNetworkUserInfoResult::new));
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        account().lastAccountLogin(user(callback));
    }

    @Override
    public void authBindNoUI(Activity activity, int authPlatform, IAccountCallback<UserInfoResult> callback) {
        account().authBindWithoutUI(activity, authPlatform, user(callback));
    }

    @Override
    public void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        account().connectAccount(activity, authType, user(callback));
    }

    @Override
    public void unBindNoUI(Activity activity, int unbindTo, IAccountCallback<UserInfoResult> callback) {
        account().unBindWithoutUI(activity, unbindTo, user(callback));
    }

    @Override
    public void forceRebindNoUI(Activity activity, int authType, int forceUnbind, IAccountCallback<UserInfoResult> callback) {
        // The service takes forceUnbind before authType, the reverse of this method's parameter
        // order.
        account().forceRebindWithoutUI(activity, forceUnbind, authType, user(callback));
    }

    @Override
    public void createSuccessionCode(String code, IAccountCallback<SuccessionCodeResult> callback) {
        account().createSuccessionCode(code, code(callback));
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback) {
        account().loginNoUIWithSuccessionCode(activity, info, user(callback));
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        account().querySuccessionCode(code(callback));
    }

    @Override
    public void changeSuccessionCode(Activity activity, String code, IAccountCallback<SuccessionCodeResult> callback) {
        account().changeSuccessionCode(activity, code, code(callback));
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // A null or empty code fails with -1 before any request is made.
        if (activationCode == null || activationCode.isEmpty()) {
            callback.onFailed(-1, "empty activation code");
            return;
        }
        // On server success the user data comes from the account service's current user, not from
        // the response body, so it reflects what that service holds when the reply arrives.
        client.post("/activation/verify", Collections.singletonMap("code", activationCode),
                ICallback.map(callback, response -> new UserInfoResult(new TTUserInfoResult(account().getUserInfo()))));
    }

    @Override
    public void hasOpenFriendChainPermission(int accountType, ICallback<ChainPermissionResult> callback) {
        account().hasOpenFriendChainPermission(accountType, ICallback.map(callback, ChainPermissionResult::new));
    }

    @Override
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback) {
        // userId is a long, so it needs no URL encoding.
        client.get("/user/open_id?user_id=" + userId, new ICallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // data must be a JSON primitive holding the open id.
                callback.onSuccess(response.data.getAsString());
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    @Override
    public boolean queryAgeGateStatus() {
        return account().queryAgeGateStatus();
    }

    @Override
    public void modifyAgeGateStatus(boolean isForceOperate) {
        account().modifyAgeGateStatus(isForceOperate);
    }

    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        // Only the success path is wired here; this wrapper never calls onFailed.
        account().judgeAgeGate(isAdult -> callback.onSuccess(new AgeGateResult(isAdult)));
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        account().ageGate(activity, callback);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean automatic) {
        account().setupFacebookAutoEnabled(automatic);
    }

    @Override
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // pay and receivePreregisterAwards share order and differ only in the endpoint.
        order("/pay/order", payInfo, callback);
    }

    @Override
    public void receivePreregisterAwards(Context baseContext, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        order("/pay/preregister", payInfo, callback);
    }

    /** Places an order for the logged-in user; an order that the server does not give as paid fails. */
    private void order(String path, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // Prepared up front with productId so each failure path reports which product failed.
        RocketPayResult failure = new RocketPayResult();
        failure.productId = payInfo.productId;
        // A logged-out user fails at once with -1, without contacting the server.
        if (!isLogin()) {
            failure.code = -1;
            failure.message = "not logged in";
            callback.onFailed(failure);
            return;
        }
        client.post(path, payInfo, new ICallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Server code 0 is not enough: the order parsed from data must also carry code 0,
                // so a parsed code of 3 goes to onFailed with that result.
                RocketPayResult result = GSON.fromJson(response.data, RocketPayResult.class);
                if (result.code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Transport and server failures reuse the prepared result with ApiClient's code,
                // NETWORK_ERROR when the server was unreachable.
                failure.code = code;
                failure.message = message;
                callback.onFailed(failure);
            }
        });
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        // Product ids are joined with commas and encoded as one value, so ["a","b"] becomes
        // ids=a%2Cb.
        client.get("/pay/goods?ids=" + Uri.encode(String.join(",", queryGoodsParams.productIds)), new ICallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Goods are parsed straight from data; server success is passed on without
                // checking any code inside.
                callback.onSuccess(GSON.fromJson(response.data, RocketGoods.class));
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures arrive as an otherwise empty RocketGoods that carries only code and
                // message.
                RocketGoods goods = new RocketGoods();
                goods.code = code;
                goods.message = message;
                callback.onFailed(goods);
            }
        });
    }

    @Override
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        // Answers synchronously from four build-property checks; any one match counts as an
        // emulator.
        callback.onResult(Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.matches("goldfish|ranchu")
                || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk"));
    }

    @Override
    public int getCurrentNetState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // -1 means no active network or one not connected; otherwise it is the ConnectivityManager
        // type constant.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    @Override
    public void setGMPatchVersion(Context context, String patchVersion) {
        // Read back by getBasicData as patch_version.
        prefs(context).edit().putString("patch_version", patchVersion).apply();
    }

    @Override
    public boolean isHeadsetPlugged(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        // Unregistering first keeps at most one headset receiver, so repeated calls don't deliver
        // duplicate callbacks.
        headsetUnregisterReceiver(context);
        // ACTION_HEADSET_PLUG reports state 1 when plugged, so true means a headset is in.
        headsetReceiver = receiver(callback, intent -> intent.getIntExtra("state", 0) == 1);
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void headsetUnregisterReceiver(Context context) {
        if (headsetReceiver != null) {
            // Pass the same context used to register; clearing the field makes a second call do
            // nothing.
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    @Override
    public boolean isCharging(Context context) {
        return charging(battery(context));
    }

    private static boolean charging(Intent battery) {
        // A non-zero EXTRA_PLUGGED means some power source is connected; a missing sticky intent
        // counts as not charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    private static Intent battery(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast, without
        // subscribing to updates.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        batteryUnregisterReceiver(context);
        // Same test as isCharging applied to each battery broadcast, so the callback fires on
        // every battery update, not only on charger changes, and once right after registering,
        // from the sticky broadcast.
        batteryReceiver = receiver(callback, RocketApiImpl::charging);
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    private static BroadcastReceiver receiver(StateChangedCallback callback, Predicate<Intent> state) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs on the main thread for each broadcast; the predicate turns the intent into
                // the boolean passed on.
                callback.onStateChanged(state.test(intent));
            }
        };
    }

    /** The battery level in percent, or -1 when the device has not reported it. */
    @Override
    public double getBatteryLevel(Context context) {
        Intent battery = battery(context);
        // A missing intent or a non-positive scale gives -1, which also avoids dividing by zero;
        // level 45 of scale 50 gives 90.0.
        int scale = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        return scale <= 0 ? -1 : 100.0 * battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / scale;
    }

    @Override
    public void setDebug(Context context, boolean isDebug) {
        // Stored only; isDebugEnable reads it back, defaulting to BuildConfig.DEBUG.
        prefs(context).edit().putBoolean("debug", isDebug).apply();
    }

    @Override
    public void setBoe(Context context, boolean isBoe, String str) {
        prefs(context).edit().putBoolean("boe", isBoe).putString("boe_str", str).apply();
    }

    @Override
    public void setSandbox(Context context, boolean isSandbox) {
        prefs(context).edit().putBoolean("sandbox", isSandbox).apply();
    }

    @Override
    public boolean isDebugEnable() {
        // With no context set it cannot read preferences, so it returns the build default.
        return context == null ? BuildConfig.DEBUG : prefs(context).getBoolean("debug", BuildConfig.DEBUG);
    }

    @Override
    public boolean isBOEEnable(Context context) {
        return prefs(context).getBoolean("boe", false);
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        return prefs(context).getBoolean("sandbox", false);
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        // The window's own override; a negative value means the window follows the system
        // brightness.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        // Writing the params back is what applies the change; editing the returned object alone
        // does not.
        activity.getWindow().setAttributes(attributes);
    }
}
