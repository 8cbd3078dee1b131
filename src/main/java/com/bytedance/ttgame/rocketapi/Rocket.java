/*
 * Provides a process-wide singleton facade: the first getInstance call looks up one IRocketApi
 * implementation through ServiceManager, and each public method then forwards to it, mostly with
 * the same arguments. Control always flows game code, then Rocket, then the implementation, with
 * results returned directly or through the caller's callback. Several wrappers use different names
 * from the interface: multiVisitorLogin, setPatchVersion, setBOEEnable and setSandboxEnable.
 * Interface methods with empty defaults, such as queryProducts, onActivityResult and onNewIntent,
 * do nothing unless the implementation overrides them.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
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
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.List;
import java.util.Map;

/**
 * GSDK入口类
 *
 */
public final class Rocket {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees the fully constructed object.
     */
    private static volatile Rocket sInstance;

    /**
     * Assigned only in the constructor and stays null if no implementation is found. Only a few
     * wrappers check for null; the others throw NullPointerException then.
     */
    private IRocketApi rocketApi;

    /**
     * Private, so getInstance is the only way to create an instance.
     */
    private Rocket() {
        try {
            // The lookup runs once per successful construction; the field is never reassigned
            // afterward, so the implementation found here serves every later call.
            rocketApi = ServiceManager.get().getService(IRocketApi.class);
        }catch (Throwable e) {
            // A failed lookup reaches the caller, and no instance is cached, so it is tried again.
            throw new IllegalStateException("IRocketApi lookup failed", e);
        }
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each building a Rocket.
     */
    public static Rocket getInstance() {
        if (sInstance == null) {
            synchronized (Rocket.class) {
                if (sInstance == null) {
                    sInstance = new Rocket();
                }
            }
        }
        return sInstance;
    }

    /**
     * Guarded, so without an implementation this call silently does nothing instead of throwing.
     */
    public void initAfterAttachBaseContext(Context baseContext) {
        if (rocketApi != null) {
            rocketApi.initAfterAttachBaseContext(baseContext);
        }
    }

    /**
     * 初始化接口
     *
     * @param application application
     * @param initCallback 初始化结果回调
     */
    public void init(Application application, InitCallback initCallback, IService... services) {
        // The Application is passed where the interface expects a Context; without an
        // implementation, initCallback is never invoked.
        if (rocketApi != null) {
            rocketApi.init(application, initCallback, services);
        }
    }

    /**
     * This is the same guarded forward, with the game id added as the second argument.
     */
    public void init(Application application, String gameId, InitCallback initCallback, IService... services) {
        if (rocketApi != null) {
            rocketApi.init(application, gameId, initCallback, services);
        }
    }

    /**
     * 获取设备ID
     *
     * @param context context
     */
    public String getDeviceID(Context context) {
        // Returns whatever the implementation returns, with no caching in this class.
        return rocketApi.getDeviceID(context);
    }

    /**
     * 获取用户身份标识
     *
     * @param context context
     */
    public String getSdkOpenId(Context context) {
        return rocketApi.getSdkOpenId(context);
    }

    public void initOnHomeActivity(Context context) {
        // Unlike init, this call is unguarded.
        rocketApi.initOnHomeActivity(context);
    }

    /**
     * Ui 登陆
     *
     * @param activity 当前activity
     * @param callback 登陆结果回调
     */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        rocketApi.login(activity, callback);
    }

    /**
     * 处理用户通过google play 点击广告活动跳转页面的授权结果
     *
     * @param uri 授权地址
     * @param activity 用户通过google play 跳转进来的activity
     */
    public void appWillOpenUrl(Uri uri, Context activity) {
        // The parameter is typed Context despite its name, so callers may pass a non-Activity
        // context.
        rocketApi.appWillOpenUrl(uri, activity);
    }

    /**
     * 绑定账号
     *
     * @param activity 当前activity
     * @param callback 绑定结果回调
     */
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // The int result is passed back unchanged; its meaning is set by the implementation.
        return rocketApi.bindUser(activity, callback);
    }

    /**
     * 登出接口
     *
     * @param context 上下文
     * @param callback 登出结果回调
     */
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        rocketApi.logout(context, callback);
    }

    /**
     * UI方式切换账号接口
     *
     * @param activity 当前activity
     * @param switchCallback 切换账号回调
     */
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> switchCallback) {
        rocketApi.switchLogin(activity, switchCallback);
    }

    /**
     * 是否登陆中，或当前是否有用户登陆才能调用此方法。
     *
     * @return 是否登陆
     */
    public boolean isLogin() {
        // Answers synchronously from the implementation's current state.
        return rocketApi.isLogin();
    }

    /**
     * 支付接口
     *
     * @param activity 当前activity
     * @param payInfo 支付信息
     * @param callback 支付回调
     */
    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        // The outcome arrives only through the callback.
        rocketApi.pay(activity, payInfo, callback);
    }

    /**
     * 初始化接口调用后调用，获取当前地区商品信息和渠道提供的商品信息
     * @param queryGoodsParams query商品信息的参数
     * @param callback query商品信息的回调
     */
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback) {
        rocketApi.queryGoods(context, queryGoodsParams, callback);
    }

    /**
     * 额外支付注册（聚合配合配置使用的）
     *
     * @param callback 支付回调
     */
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        // Without an implementation the registration is dropped, so the callback will never be
        // called.
        if (rocketApi != null) {
            rocketApi.registerExtraPayCallback(callback);
        }
    }

    /**
     * Google GMP支付专用接口（其他渠道请务必使用上面的方法）
     *
     * @param productIds 商品ID的列表
     * @param callback 查询商品结果回调
     */
    public void queryProducts(List<String> productIds, IQueryProductsCallback callback) {
        // The interface default is empty, so the callback fires only if the implementation
        // overrides queryProducts.
        rocketApi.queryProducts(productIds, callback);
    }

    /***
     *  Activity OnActivityResult return result
     * @param requestCode 请求code
     * @param resultCode 结果code
     * @param data 返回数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results; the interface default ignores them.
        rocketApi.onActivityResult(requestCode, resultCode, data);
    }

    public void receivePreregisterAwards(Context baseContext, RocketPayInfo payInfo, IPayCallback<RocketPayResult> payCallback) {
        // Uses the same pay info and callback types as pay.
        rocketApi.receivePreregisterAwards(baseContext, payInfo, payCallback);
    }

    /**
     * 提供渠道切换语言方法，方便游戏可以获取对应语言的协议等
     *
     * @param context 当前activity
     * @param currentLanguage 当前切换到的语言
     */
    public void changeLanguage(Context context, String currentLanguage) {
        // The interface default is empty, so the language change has effect only in an overriding
        // implementation.
        rocketApi.changeLanguage(context, currentLanguage);
    }

    /**
     * 判断手机是否是模拟器
     *
     * @param callback 是否是模拟器结果回调
     */
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        // The answer comes back as a Boolean through the callback, not as a return value.
        rocketApi.isEmulator(callback);
    }

    public void loginNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        // The caller's authType becomes the interface's channel argument.
        rocketApi.loginNoUI(activity, authType, callback);
    }

    public void multiVisitorLogin(Activity activity, IAccountCallback<UserInfoResult> callback){
        // Renamed on the way: multiVisitorLogin calls createVisitor.
        rocketApi.createVisitor(activity, callback);
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback){
        rocketApi.getHistoryAccount(callback);
    }

    public void deleteHistoryAccount(long id, IAccountCallback<Boolean> callback) {
        // The id is passed through as the interface's userId.
        rocketApi.deleteHistoryAccount(id, callback);
    }

    public void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> callback) {
        rocketApi.switchAccountNoUI(id, callback);
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback){
        // isCanAutoLoginNoUI gives a synchronous answer before this callback-based call is made.
        rocketApi.autoLoginNoUI(callback);
    }

    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback) {
        rocketApi.autoLoginWithPoorNetwork(activity, callback);
    }

    public void authBindNoUI(Activity activity, int authPlatform, IAccountCallback<UserInfoResult> callback) {
        rocketApi.authBindNoUI(activity, authPlatform, callback);
    }

    public boolean isCanAutoLoginNoUI() {
        // Returns the implementation's answer unchanged.
        return rocketApi.isCanAutoLoginNoUI();
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        rocketApi.lastAccountLogin(callback);
    }

    public void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        rocketApi.connectAccount(activity, authType, callback);
    }

    public void unBindNoUI(Activity activity, int unbindTo, IAccountCallback<UserInfoResult> callback) {
        rocketApi.unBindNoUI(activity, unbindTo, callback);
    }

    public void createSuccessionCode(String createToken, IAccountCallback<SuccessionCodeResult> callback) {
        // The caller's createToken is passed as the interface's code parameter.
        rocketApi.createSuccessionCode(createToken, callback);
    }

    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback) {
        rocketApi.loginNoUIWithSuccessionCode(activity, successionCodeInfo, callback);
    }

    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback) {
        rocketApi.querySuccessionCode(callback);
    }

    public void changeSuccessionCode(@NonNull Activity activity, String token, IAccountCallback<SuccessionCodeResult> callback) {
        // @NonNull is only an annotation here; nothing in this method checks the activity at
        // runtime.
        rocketApi.changeSuccessionCode(activity, token, callback);
    }

    @Deprecated
    public void forceRebindNoUI(Activity activity, int authType, int forceUnbind, IAccountCallback<UserInfoResult> callback) {
        // Still forwards despite the deprecation mark, so existing callers keep working.
        rocketApi.forceRebindNoUI(activity, authType, forceUnbind, callback);
    }

    public void setMinorLimit(String openID, String playerID, String playerAge, IMinorsCallback callback) {
        // Both minor-limit wrappers reach empty interface defaults unless they are overridden.
        rocketApi.setMinorLimit(openID, playerID, playerAge, callback);
    }

    public void getMinorLimit(String openID, String playerID, IMinorsCallback callback) {
        rocketApi.getMinorLimit(openID, playerID, callback);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // The interface default ignores the intent.
        rocketApi.onNewIntent(activity, intent);
    }

    public <T> T getComponent(Class<T> tClass) {
        // Starts as null, so a missing implementation and an implementation without the component
        // both yield null, and the caller cannot tell them apart.
        T component = null;
        if (rocketApi != null) {
            component = rocketApi.getComponent(tClass);
        }
        return component;
    }

    /**
     * 释放GSDK
     */
    public void onDestroy() {
        // Releases through ServiceManager instead of rocketApi, and sInstance is not cleared, so
        // later getInstance calls return this same object with its old implementation reference.
        ServiceManager.get().onRelease();
    }

    /**
     * 获取用户基础信息
     *
     * @param context context
     */
    public Map<String, String> getBasicData(Context context) {
        // Returns the implementation's map as given.
        return rocketApi.getBasicData(context);
    }

    /**
     * 设置渠道对应的patch的版本号
     */
    public void setPatchVersion(Context context, String patchVersion) {
        // Public name differs from the interface method setGMPatchVersion.
        rocketApi.setGMPatchVersion(context, patchVersion);
    }

    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback) {
        // Passes the activation code through without checking it for null or empty.
        rocketApi.verifyActivationCodeWithoutUI(activationCode, callback);
    }

    /**
     * 核对关系链账户权限
     * @param accountType 平台
     * @param callback 查询回调
     */
    public void hasOpenFriendChainPermission(int accountType, ICallback<ChainPermissionResult> callback) {
        // The int platform is passed through with no range check.
        rocketApi.hasOpenFriendChainPermission(accountType, callback);
    }

    // ExtBaseServiceApi 音量 相关接口
    public boolean isHeadsetPlugged(Context context) {
        // Reads the headset state synchronously.
        return rocketApi.isHeadsetPlugged(context);
    }
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        // Each register call here should be matched by headsetUnregisterReceiver, which takes only
        // the Context.
        rocketApi.headsetRegisterReceiver(context, callback);
    }
    public void headsetUnregisterReceiver(Context context) {
        rocketApi.headsetUnregisterReceiver(context);
    }

    // ExtBaseServiceApi 电量 相关接口
    public boolean isCharging(Context context) {
        // Reads the charging state synchronously.
        return rocketApi.isCharging(context);
    }
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        // Each register call here should be matched by batteryUnregisterReceiver below.
        rocketApi.batteryRegisterReceiver(context, callback);
    }
    public void batteryUnregisterReceiver(Context context) {
        rocketApi.batteryUnregisterReceiver(context);
    }
    public double getBatteryLevel(Context context) {
        // The double comes back exactly as the implementation gives it.
        return rocketApi.getBatteryLevel(context);
    }

    // ExtBaseServiceApi 成年验证 相关接口
    public boolean queryAgeGateStatus() {
        // Returns the stored state; modifyAgeGateStatus is the call that changes it.
        return rocketApi.queryAgeGateStatus();
    }
    public void modifyAgeGateStatus(boolean isForceOperation) {
        rocketApi.modifyAgeGateStatus(isForceOperation);
    }
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        // The result arrives through the AgeGateResult callback.
        rocketApi.judgeAgeGate(callback);
    }
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        // Needs an Activity, unlike judgeAgeGate.
        rocketApi.ageGate(activity, callback);
    }

    // ExtBaseServiceApi 相关接口设置
    public void setDebug(Context context, boolean isDebug) {
        rocketApi.setDebug(context, isDebug);
    }
    public void setBOEEnable(Context context, boolean isBoe, String str) {
        // Renamed on the way to setBoe; all three arguments are passed unchanged.
        rocketApi.setBoe(context, isBoe, str);
    }
    public void setSandboxEnable(Context context, boolean isSandbox) {
        // Renamed on the way to setSandbox.
        rocketApi.setSandbox(context, isSandbox);
    }
    public boolean isDebugEnable() {
        // The getters keep the interface names, unlike the setters above.
        return rocketApi.isDebugEnable();
    }
    public boolean isBOEEnable(Context context) {
        return rocketApi.isBOEEnable(context);
    }
    public boolean isSandboxEnable(Context context) {
        // Takes a Context, as isBOEEnable does.
        return rocketApi.isSandboxEnable(context);
    }

    // ExtBaseServiceApi 设置 相关接口
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback) {
        // The user id is a long, the same form used by the history-account calls.
        rocketApi.querySdkOpenIdWithUserId(userId, callback);
    }
    public float getScreenBrightness(Activity activity) {
        // The float is returned as the implementation gives it.
        return rocketApi.getScreenBrightness(activity);
    }
    public void setScreenBrightness(Activity activity, float brightness) {
        // The brightness value goes to the implementation without a range check here.
        rocketApi.setScreenBrightness(activity, brightness);
    }

    /**
     * ExtBaseServiceApi 设置支付操作模式
     */
    public void setOperationMode(int operationMode) {
        // The interface default is empty, so the mode takes effect only in an overriding
        // implementation.
        rocketApi.setOperationMode(operationMode);
    }
}
