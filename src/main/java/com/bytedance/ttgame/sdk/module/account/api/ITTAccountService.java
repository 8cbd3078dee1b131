/*
 * Declares the account operations a game calls, such as login panels, logins without UI, binding,
 * logout, succession codes, real-name checks and age gates. Results come back asynchronously
 * through ICallback or listener objects rather than as return values. Only a few members are
 * abstract. The rest are default methods whose bodies do nothing or return false, so an
 * implementation overrides just what it supports. A default that is not overridden never invokes
 * the callback passed to it, so a caller waiting on that callback gets no answer.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;
import java.util.Map;

public interface ITTAccountService extends IService {

    /**
     * This method is abstract, like isLogin, getUserInfo, the panel openers and
     * registerLoginCallback, so every implementation must supply it.
     */
    void init(TTAccountConfig config);

    void openLoginPanel(Context context, ICallback<TTUserInfoResult> loginCallback);

    /**
     * 游客升级
     * @param context activity
     * @param visitorBindAccountCallback 回调
     */
    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> visitorBindAccountCallback);

    boolean isLogin();

    /**
     * 登出，回调给出登出的用户
     */
    default void logout(ICallback<TTUserInfoResult> callback) {}

    TTUserInfo getUserInfo();

    /**
     * 实名认证
     * @param context context
     * @param authType 需要实名认证的类型
     * @param callback 回调
     */
    void realNameVerify(Context context, int authType, ICallback<TTUserInfoResult> callback);

    /**
     * Unlike the other panel openers, it returns an int as well as reporting through the callback.
     * The meaning of the value is left to the implementation.
     */
    int openUserCenter(Context context, ICallback<TTUserInfoResult> callback);

    /**
     * 调起切换账号
     * @param context activity
     * @param switchAccountCallback 回调
     */
    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> switchAccountCallback);

    /**
     * 账号管理
     * @param context activity
     * @param manageAccountCallback 回调
     */
    default void openAccountManagementPanel(Context context, ICallback<AccountManageResult> manageAccountCallback){}

    /**
     * 绑定手机号
     * @param context activity
     * @param bindPhoneCallback 回调
     */
    default void openBindMobilePanel(Context context, ICallback<AccountManageResult> bindPhoneCallback){}

    /**
     * The default body ignores all its arguments, so without an override no login happens and
     * loginCallback is never called.
     */
    default void loginWithoutUI(Context context, int hostType, ICallback<TTUserInfoResult> loginCallback){}

    default void createVisitor(Activity activity, ICallback<TTUserInfoResult> visitorCallback) {}

    /**
     * Hands the list through the callback instead of returning it. The default never calls back,
     * so a caller gets no list at all rather than an empty one.
     */
    default void getHistoryAccounts(ICallback<List<UserInfoData>> iCallback){}

    default void deleteHistoryAccount(UserInfoData userInfoData, ICallback<Boolean> iCallback){}

    default void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback) {}

    /**
     * isAutoLogin and isFirstLogin are abstract, so each implementation must answer them
     * synchronously.
     */
    boolean isAutoLogin();

    boolean isFirstLogin();

    /**
     * These status checks default to false, so a service that does not override them reports the
     * account as not bound.
     */
    default boolean isBindPhone() { return false;}

    default boolean isBindTT() {return false;}

    default boolean isBindDY() {return false;}

    default void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback) {}

    default void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback) {}

    default void authBindWithoutUI(Context context, int platform, ICallback<TTUserInfoResult> iCallback) {}

    default void unBindWithoutUI(Context context, int platform, ICallback<TTUserInfoResult> iCallback) {}

    /**
     * 建立传承码
     */
    default void createSuccessionCode(String accountId, ICallback<TTSuccessionCodeResult> iCallback){}

    /**
     * 无界面登录传承码好友
     */
    default void loginNoUIWithSuccessionCode(Activity activity, @Nullable TTSuccessionCodeInfo successionCodeInfo, ICallback<TTUserInfoResult> callback){}

    /**
     * 查看传承码
     */
    default void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback){}

    /**
     * 更换传承码
     * @param newCode 新的传承码
     */
    default void changeSuccessionCode(Activity activity, String newCode, ICallback<TTSuccessionCodeResult> iCallback){}


    /**
     * 无界面绑定
     */
    default void forceRebindWithoutUI(Context context, int forceRebind, int platform, ICallback<TTUserInfoResult> iCallback){}


    /**
     * These are per-platform login shortcuts, and like the other defaults they do nothing unless
     * overridden.
     */
    default void loginToutiao(Activity activity, ICallback<TTUserInfoResult> loginCallback) {}

    default void loginDouyin(Activity activity, ICallback<TTUserInfoResult> loginCallback) {}

    default void loginVistor(Activity activity, ICallback<TTUserInfoResult> loginCallback) {}

    default void lastAccountLogin(ICallback<TTUserInfoResult> loginCallback) {}

    /**
     * 账号连接
     * @param platform 平台
     */
    default void connectAccount(Activity activity, int platform, ICallback<TTUserInfoResult> iCallback){}

    /**
     * 手机号验证码登录
     *
     * @param phone 手机号
     * @param code 验证码
     */
    default void loginPhoneWithCode(Activity activity, String phone, String code, ICallback<TTUserInfoResult> iCallback) {}

    /**
     * 注册登录状态回调
     * @param listener 登录状态监听
     */
    void registerLoginCallback(ILoginStatusListener listener);

    /**
     * 三方登录
     * @param platform     登录类型
     * @param authCode     授权码
     * @param iCallback    登录回调
     */
    default void loginWithAuthCode(Activity activity, int platform, String authCode, ICallback<TTUserInfoResult> iCallback){}

    /**
     * The code arrives as a String through the callback, and the default never delivers one.
     */
    default void getAuthCode(Activity activity, int hostType, ICallback<String> iCallback){}
    /**
     * 手机号密码登录
     */
    default void loginPhoneWithPassword(Activity activity, String phone, String password, ICallback<TTUserInfoResult> iCallback) {}

    /**
     * Visitor 绑定手机号成功回调
     */
    default void visitorBindPhoneSuccess(Activity activity,ICallback<TTUserInfoResult> iCallback){}

    /**
     * 打开隐私服务协议面板
     */
    default void openProtocolPanel(Activity context){}

    /**
     * 控制是否自动绑定Facebook功能
     * @param automatic true和false：开启/关闭
     */
    default void setupFacebookAutoEnabled(boolean automatic){}

    /**
     * 打开帐号中心
     * @param context activity
     * @param callback 回调
     */
    default void openUserCenterWithOperateType(Context context, ICallback<TTUserInfoResult> callback){}

    /**
     * 激活码弹窗
     *
     * @param activity activity
     * @param map 参数
     * @param iCallback 回调
     */
    default void openActivationCodePanel(Context activity, Map<String,Object> map, ICallback<SdkUserInfo> iCallback){}

    /**
     * 打开好友链功能
     * @param type     类型
     * @param callback 回调
     */
    default void hasOpenFriendChainPermission(int type, ICallback<ChainPermissionResponse> callback){}

    /**
     * Runs a real-name check from a name and ID number passed in directly, with no Context, unlike
     * realNameVerify.
     */
    default void realNameVerifyNoUI(String name, String idCard, ICallback<TTUserInfoResult> iCallback){}

    /**
     * Defaults to false, and the default modifyAgeGateStatus below stores nothing, so without
     * overrides the status read here never changes.
     */
    default boolean queryAgeGateStatus() {
        return false;
    }

    default void modifyAgeGateStatus(boolean status) {
    }

    /**
     * Like ageGate below, the default never reaches its callback.
     */
    default void judgeAgeGate(IAccountAgeGateCallback callback) {
    }

    /**
     * 年龄门接口
     */
    default void ageGate(Activity activity, IAgeGateCallback callback) {
    }

}
