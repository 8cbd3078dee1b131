/*
 * Defines the one contract that the Rocket facade forwards to, covering SDK start-up, permission
 * requests, device and user identifiers, analytics and monitoring events, account login, binding
 * and switching, payments and product queries, and device-state helpers. Most account and payment
 * operations return nothing and report through a callback parameter, while identifiers, flags and
 * levels are returned directly. Methods with empty default bodies, and a getComponent default that
 * returns null, let an implementation skip them; a call then has no effect and its callback is
 * never invoked. Several members have no Rocket wrapper, including the permission pair,
 * getInstallID, getChannel, the event methods and setGameInfo.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IReleasable;
import com.bytedance.ttgame.framework.module.spi.IService;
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
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IRocketApi extends IReleasable {

    /**
     * 在orgactivity attachBaseContext 后调用此方法
     * orgactivity为假app的activity, 为appcompactActivity
     * @param realBaseContext orgactivity为假app的activity的baseContext
     */
    void initAfterAttachBaseContext(Context realBaseContext);

    /**
     * Rocket passes an Application here as the Context; the services varargs may be empty, and the
     * result arrives through InitCallback rather than a return value.
     */
    void init(Context context, InitCallback callback, IService... services);

    /**
     * This overload is the same as the one above but also carries a game id; Rocket forwards the
     * string unchanged and does not check it for null or empty.
     */
    void init(Context context, String gameId, InitCallback callback, IService... services);

    /**
     * 接入开关，权限申请接口，无权限校验
     *
     * @param activity 需要申请权限的activity
     * @param permission 需要申请的权限列表
     * @param listener 申请权限结果回调
     */
    void requestPermission(Activity activity, String[] permission, IPermissionReqListener listener);

    /**
     * 将权限申请结果回调到rocket，需与requestPermission结合使用
     *
     * @param activity 需要申请权限的activity
     * @param requestCode 请求码
     * @param permissions 请求的权限列表
     * @param grantResults 允许的权限列表
     */
    void dispatchPermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * 获取用户基础信息
     *
     * @param context context
     */
    Map<String, String> getBasicData(Context context);

    /**
     * 获取设备ID
     *
     * @param context context
     */
    String getDeviceID(Context context);

    /**
     * 获取installID
     *
     * @param context context
     */
    String getInstallID(Context context);

    /**
     * 获取用户身份标识
     *
     * @param context context
     */
    String getSdkOpenId(Context context);

    /**
     * 获取用户渠道号
     *
     * @param context context
     */
    String getChannel(Context context);

    /**
     * Like getChannel, this method has no Rocket wrapper, so games reach it only through an
     * IRocketApi reference.
     */
    String getChannelOp(Context context);

    /**
     * 获取GSDK版本号
     *
     */
    String getGSDKVersion();


    /***
     *  用户自定义事件
     * @param eventName 事件名
     * @param params 事件参数, 推荐使用JSONObject,不要使用其他json库，会转成gson对象来读，可能有类型转化问题,导致某些key的值丢失.
     *   使用JSONObject时，推荐使用Key为带version的，内容均为简单类型，不要使用嵌套的json结构
     */
    void onEvent(String eventName, JSONObject params);

    /***
     *  监控事件
     * @param eventName 事件名
     * @param params 监控参数, 必须为String型，Integer型会丢失key-value
     * @param categories 监控类别, 必须为String型，Integer型会丢失key-value
     * @param tag 自定义参数名
     */
    void monitorEvent(String eventName, JSONObject params, JSONObject categories, JSONObject tag);

    /**
     * Takes a Uri that was opened into the app; Rocket's wrapper names the Context parameter
     * activity but accepts any Context.
     */
    void appWillOpenUrl(Uri uri, Context context);

    /**
     * adjust自定义事件
     * @param eventName 事件名称
     * @param token adjust地址Event后面部分的token
     * @param params 参数，只接收嵌套一层并且值是字符串类型的构造的JSONObject
     */
    void onEventWithAdjust(String eventName, String token, JSONObject params);

    /**
     * 账号相关接口开始
     */
    /**
     * Ui 登陆
     *
     * @param activity 当前activity
     * @param callback 登陆结果回调
     */
    void login(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * 登出接口
     *
     * @param context 上下文
     * @param callback 登出结果回调
     */
    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * 绑定账号
     *
     * @param activity 当前activity
     * @param accountCallback 绑定结果回调
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> accountCallback);

    /**
     * 是否登陆中，或当前是否有用户登陆才能调用此方法。
     *
     * @return 是否登陆
     */
    boolean isLogin();

    /**
     * UI方式切换账号接口
     *
     * @param activity 当前activity
     * @param switchCallback 切换账号回调
     */
    void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> switchCallback);

    /**
     * 支付相关接口开始
     */
    /**
     * 支付接口
     *
     * @param activity 当前activity
     * @param payInfo 支付信息
     * @param callback 支付回调
     */
    void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    /**
     * 额外支付注册（聚合配合配置使用的）
     *
     * @param callback 支付回调
     */
    default void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) { }

    /**
     * 初始化接口调用后调用，获取当前地区商品信息和渠道提供的商品信息
     * @param queryGoodsParams query商品信息的参数
     * @param callback query商品信息的回调
     */
    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> callback);

    /**
     * Google GMP支付专用接口（其他渠道请务必使用上面的方法）
     *
     * @param productIds 商品ID的列表
     * @param callback 查询商品结果回调
     */
    default void queryProducts(List<String> productIds, IQueryProductsCallback callback) { }

    /**
     *   设置支付操作模式
     */
    default void setOperationMode(int operationMode) { }

    /**
     * Activity onActivityResult
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) { }

    /**
     * 支付相关接口结束
     */

    void receivePreregisterAwards(Context baseContext, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback);

    /**
     * 提供渠道切换语言方法，方便游戏可以获取对应语言的协议等
     *
     * @param context 当前activity
     * @param language 当前切换到的语言
     */
    default void changeLanguage(Context context, String language) { }

    /**
     * 组件的扩展接口，提取一些特有接口到统一的地方进行管理。例如：国内的礼包码、GG的传屏功能
     *
     * @param clazz 组件接口 class
     */
    default <T> T getComponent(Class<T> clazz) {
        // The default returns null for every class, so any caller of getComponent must check the
        // result for null before using it.
        return null;
    }

    /**
     * 判断手机是否是模拟器
     *
     * @param callback 是否是模拟器结果回调
     */
    void isEmulator(IEmulatorCallback<Boolean> callback);

    /**
     * The int picks the login route; Rocket passes its authType argument here unchanged, with no
     * range check.
     */
    void loginNoUI(Activity activity, int channel, IAccountCallback<UserInfoResult> callback);

    /**
     * Rocket exposes this method as multiVisitorLogin, so a search for that name will not find it
     * here.
     */
    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * The history list is delivered through the callback, not returned, so it is unavailable until
     * the callback runs.
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    /**
     * Takes a long user id, the same form as switchAccountNoUI and querySdkOpenIdWithUserId; the
     * result comes back as a Boolean through the callback.
     */
    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    /**
     * Answers synchronously, unlike autoLoginNoUI just below, which reports its outcome only
     * through a callback.
     */
    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * Unlike the other login calls, the result type here is PeerNetworkUserInfoResult rather than
     * UserInfoResult.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    /**
     * The int names the platform to bind; it is passed through from Rocket unchanged.
     */
    void authBindNoUI(Activity activity, int authPlatform, IAccountCallback<UserInfoResult> callback);

    /**
     * Needs no Activity, unlike loginNoUI, so it can be called without a visible screen.
     */
    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity activity, int unbindTo, IAccountCallback<UserInfoResult> callback);

    /**
     * This is one of four succession-code calls, along with querying, changing, and logging in
     * with a SuccessionCodeInfo.
     */
    void createSuccessionCode(String code, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo info, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String code, IAccountCallback<SuccessionCodeResult> callback);

    /**
     * Rocket marks its wrapper for this method as deprecated but still forwards the call.
     */
    void forceRebindNoUI(Activity activity, int authType, int forceUnbind, IAccountCallback<UserInfoResult> callback);

    /**
     * Gives the release hook an empty body; Rocket.onDestroy releases through ServiceManager
     * instead of calling this method directly.
     */
    @Override
    default void onRelease() { }

    /**
     * Separate from init, which takes an Application; this hook takes whatever Context the home
     * screen passes.
     */
    void initOnHomeActivity(Context context);

    /**
     * Both minor-limit calls have empty defaults, so unless an implementation overrides them their
     * callbacks never fire.
     */
    default void setMinorLimit(String openId, String playerId, String playerAge, IMinorsCallback callback) { }
    default void getMinorLimit(String openId, String playerId, IMinorsCallback callback) { }

    /**
     * Activity onNewIntent
     */
    default void onNewIntent(Activity activity, Intent intent) { }

    /**
     * This method and the next six have no default bodies, so every implementation must provide
     * them; some have no Rocket wrapper.
     */
    int getCurrentNetState(Context context);
    void setGMPatchVersion(Context context, String patchVersion);
    void onLaunchEvent(Activity activity);
    void setGameInfo(Context context, JSONObject jsonObject);
    void setupFacebookAutoEnabled(boolean automatic);
    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> callback);
    void hasOpenFriendChainPermission(int accountType, ICallback<ChainPermissionResult> callback);

    /**
     * ExtBaseServiceApi 音量 相关接口
     */
    boolean isHeadsetPlugged(Context context);
    /**
     * Register and unregister come as a pair; the unregister call takes only a Context and no
     * callback.
     */
    void headsetRegisterReceiver(Context context, StateChangedCallback callback);
    void headsetUnregisterReceiver(Context context);

    /**
     * ExtBaseServiceApi 电量 相关接口
     */
    boolean isCharging(Context context);
    /**
     * The battery receiver follows the same register and unregister pattern as the headset
     * receiver above.
     */
    void batteryRegisterReceiver(Context context, StateChangedCallback callback);
    void batteryUnregisterReceiver(Context context);
    /**
     * Returned as a double; the scale of the value is set by the implementation and is not defined
     * here.
     */
    double getBatteryLevel(Context context);

    /**
     * ExtBaseServiceApi 成年验证 相关接口
     */
    boolean queryAgeGateStatus();
    /**
     * The boolean tells the implementation whether to force the change; queryAgeGateStatus reads
     * the resulting state.
     */
    void modifyAgeGateStatus(boolean isForceOperate);
    /**
     * Reports through an AgeGateResult callback, while ageGate takes an Activity and its own
     * callback type.
     */
    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);
    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * ExtBaseServiceApi 相关接口设置
     */
    void setDebug(Context context, boolean isDebug);
    /**
     * The String argument's meaning is not defined here; Rocket.setBOEEnable forwards it
     * unchanged.
     */
    void setBoe(Context context, boolean isBoe, String str);
    void setSandbox(Context context, boolean isSandbox);
    /**
     * Of the three getters, only this one takes no Context.
     */
    boolean isDebugEnable();
    boolean isBOEEnable(Context context);
    boolean isSandboxEnable(Context context);

    /**
     * ExtBaseServiceApi 设置 相关接口
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);
    /**
     * Brightness is read and written as a float for the given Activity; its range is set by the
     * implementation.
     */
    float getScreenBrightness(Activity activity);
    void setScreenBrightness(Activity activity, float brightness);
}
