/*
 * Keeps the signed-in user in a preferences cache and runs the user HTTP calls: login by name,
 * uncode or phone, registration, and profile fetch and edit. getInstance returns the instance held
 * by ComponentManager, registering one on first use. Each request subscribes a nested listener. On
 * a 200 result that listener saves the returned model (except for registration), calls loadUser to
 * sync the shared token parameter, posts a UserEvent and then forwards to the caller's listener.
 * Errors are forwarded to the caller too.
 */
package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvivo.annotation.NotProguard;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.interceptor.BaseParamsMap;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserApiService;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@NotProguard
public class UserProvider implements IUserProvider {

    /**
     * Returns the provider registered with ComponentManager under IUserProvider, registering a new
     * instance on the first call and reading it back, so callers share one registered object. The
     * cast holds only while the registered provider is this class.
     */
    public static UserProvider getInstance() {
        IUserProvider provider = ComponentManager.getInstance().getProvider(IUserProvider.class);
        if (provider != null) {
            return (UserProvider) provider;
        }
        ComponentManager.getInstance().registerProvider(new UserProvider());
        return (UserProvider) ComponentManager.getInstance().getProvider(IUserProvider.class);
    }

    /**
     * Preference key shared by save, read and logout; changing it leaves any existing cache
     * unread.
     */
    private String USER_CACHE_NAME = "user_cache";

    /**
     * 保存用户缓存
     */
    public void save(UserModel user) {
        // A null model is ignored, so a reply with null data leaves the previous cache in place.
        if (user == null) {
            return;
        }
        PreferencesUtils.saveObject(GlobalApp.context, USER_CACHE_NAME, user, null);
    }

    /**
     * 判断用户是否已登录
     */
    @Override
    public boolean isLogin() {
        // Logged in means a cached model whose user has a nonempty token. Every call reads the
        // cache again rather than keeping a copy.
        UserModel userModel = read();
        return userModel != null
                && userModel != null
                && userModel.getUser() != null
                && !TextUtils.isEmpty(userModel.getUser().getToken());
    }

    /**
     * 获取用户token
     */
    public String getUserToken() {
        // getUser never returns null, giving an empty bean when logged out, so this call does not
        // fail on a missing user.
        return getUser().getToken();
    }

    @Override
    public String getUserInfo() {
        // Returns pretty-printed JSON of the whole cached model, or null when nothing is cached.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        UserModel userModel = read();
        if (userModel == null) {
            return null;
        }
        return gson.toJson(userModel);
    }

    /**
     * 读取用户缓存
     */
    public UserModel read() {
        return PreferencesUtils.readObject(GlobalApp.context, USER_CACHE_NAME, UserModel.class, null);
    }

    /**
     * 获取用户
     */
    public UserResp.UserBean getUser() {
        // isLogin and read each load the cache, so the cache is read twice here.
        if (isLogin()) {
            return read().getUser();
        } else {
            return new UserResp.UserBean();
        }
    }

    /**
     * 获取用户详情
     */
    public UserResp.UserDetailBean getUserDetail() {
        if (isLogin()) {
            return read().getUserDetail();
        } else {
            return new UserResp.UserDetailBean();
        }
    }

    /**
     * 根据登录状态设置或移除token请求参数
     */
    public void loadUser() {
        // Keeps the shared token request parameter in step with the cache: it is removed when
        // logged out and set from the cached token otherwise. Every listener that saves, and
        // logout, calls this right after changing the cache.
        if (!isLogin()) {
            BaseParamsMap.removeParam("token");
        } else {
            BaseParamsMap.putParam("token", read().getUser().getToken());
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The cache is removed before loadUser so the token parameter is dropped. The event is
        // posted last so receivers see the logged-out state.
        PreferencesUtils.remove(GlobalApp.context, USER_CACHE_NAME);
        loadUser();
        EventBus.getDefault().post(new UserEvent(5));
    }

    /**
     * 获取用户信息
     */
    public void updateUserInfo(final OnHttpListener listener) {
        // On success, the returned model replaces the cache.
        UserApiService.getApi().getUserInfo()
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new UserInfoListener(this, listener));
    }

    /**
     * 修改用户信息
     *
     * @param params   http请求参数
     * @param listener http请求反馈
     */
    public void editUser(Map<String, String> params, final OnHttpListener<BaseResult<UserModel>> listener) {
        UserApiService.getApi().editUser(params)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new EditUserListener(this, listener));
    }

    /**
     * 电话号码登录
     */
    public void requestLoginByPhone(String phone, String verifycode, String uncode, final OnHttpListener listener) {
        UserApiService.getApi().loginByPhone(phone, verifycode, uncode)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new PhoneLoginListener(this, listener));
    }

    /**
     * Empty or null arguments are left out of the map, so login by name sends username and
     * password only, and login by uncode sends uncode only. The plain password travels to the
     * listener so it can be cached when remembered.
     */
    private void requestLogin(String username, String password, String uncode, final boolean rememberPassword, final OnHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(uncode)) {
            params.put("uncode", uncode);
        }
        UserApiService.getApi().login(params)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new LoginListener(this, rememberPassword, password, listener));
    }

    /**
     * Uses the same omission rule as requestLogin, so a null verifycode, as the register screen
     * passes, leaves that key out of the request.
     */
    private void requestRegister(String username, String password, String verifycode, String uncode, final OnHttpListener listener) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(verifycode)) {
            params.put("verifycode", verifycode);
        }
        if (!TextUtils.isEmpty(uncode)) {
            params.put("uncode", uncode);
        }
        UserApiService.getApi().register(params)
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new RegisterListener(this, listener));
    }

    public void requestLoginByName(String username, String password, boolean rememberPassword, final OnHttpListener listener) {
        requestLogin(username, password, null, rememberPassword, listener);
    }

    public void requestLoginByUncode(String uncode, boolean rememberPassword, final OnHttpListener listener) {
        requestLogin(null, null, uncode, rememberPassword, listener);
    }

    public void requestRegisterByName(String username, String password, String verifycode, final OnHttpListener listener) {
        requestRegister(username, password, verifycode, null, listener);
    }

    public void requestRegisterByUncode(String uncode, final OnHttpListener listener) {
        requestRegister(null, null, null, uncode, listener);
    }

    @Override
    public void init(Context context) {
        // At startup, restores the token parameter from whatever user is already cached.
        loadUser();
    }

    /**
     * Profile refresh: on a 200 result it replaces the cache, refreshes the token parameter and
     * posts UserEvent(4) before notifying the caller.
     */
    static class UserInfoListener extends OnHttpListener<BaseResult<UserModel>> {

        final UserProvider provider;
        final OnHttpListener listener;

        UserInfoListener(UserProvider userProvider, OnHttpListener onHttpListener) {
            super();
            provider = userProvider;
            listener = onHttpListener;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result) throws Throwable {
            // A non-200 result throws with the server message before anything is saved or posted.
            if (result.getCode() != 200) {
                throw new BaseException(result.getMsg());
            }
            provider.save(result.getData());
            provider.loadUser();
            EventBus.getDefault().post(new UserEvent(4));
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public boolean onError(Throwable throwable) {
            // Errors go to the caller when there is one; without a caller, true is returned.
            if (listener != null) {
                return listener.onError(throwable);
            }
            return true;
        }
    }

    /**
     * Follows the same sequence as UserInfoListener, including the same event code 4, for an
     * edited profile.
     */
    static class EditUserListener extends OnHttpListener<BaseResult<UserModel>> {

        final UserProvider provider;
        final OnHttpListener listener;

        EditUserListener(UserProvider userProvider, OnHttpListener onHttpListener) {
            super();
            provider = userProvider;
            listener = onHttpListener;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result) throws Throwable {
            if (result.getCode() != 200) {
                throw new BaseException(result.getMsg());
            }
            provider.save(result.getData());
            provider.loadUser();
            EventBus.getDefault().post(new UserEvent(4));
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public boolean onError(Throwable throwable) {
            if (listener != null) {
                return listener.onError(throwable);
            }
            return true;
        }
    }

    /**
     * Phone login runs the same save, token and notify steps, posting UserEvent(1) like the name
     * login.
     */
    static class PhoneLoginListener extends OnHttpListener<BaseResult<UserModel>> {

        final UserProvider provider;
        final OnHttpListener listener;

        PhoneLoginListener(UserProvider userProvider, OnHttpListener onHttpListener) {
            super();
            provider = userProvider;
            listener = onHttpListener;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result) throws Throwable {
            if (result.getCode() != 200) {
                throw new BaseException(result.getMsg());
            }
            provider.save(result.getData());
            provider.loadUser();
            EventBus.getDefault().post(new UserEvent(1));
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public boolean onError(Throwable throwable) {
            if (listener != null) {
                return listener.onError(throwable);
            }
            return true;
        }
    }

    /**
     * Handles name or uncode login and carries the remember flag and the typed password from
     * requestLogin.
     */
    static class LoginListener extends OnHttpListener<BaseResult<UserModel>> {

        final UserProvider provider;
        final boolean rememberPassword;
        final String password;
        final OnHttpListener listener;

        LoginListener(UserProvider userProvider, boolean remember, String pass, OnHttpListener onHttpListener) {
            super();
            provider = userProvider;
            rememberPassword = remember;
            password = pass;
            listener = onHttpListener;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result) throws Throwable {
            if (result.getCode() != 200) {
                throw new BaseException(result.getMsg());
            }
            // 记住密码时把密码一起存入用户缓存
            if (rememberPassword) {
                // The password is written into the model before save so that a later read returns
                // it, which is what prefills the login form. With the flag off, the model is saved
                // as received.
                result.getData().setPassword(password);
            }
            provider.save(result.getData());
            provider.loadUser();
            EventBus.getDefault().post(new UserEvent(1));
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public boolean onError(Throwable throwable) {
            if (listener != null) {
                return listener.onError(throwable);
            }
            return true;
        }
    }

    static class RegisterListener extends OnHttpListener<BaseResult<UserModel>> {

        final UserProvider provider;
        final OnHttpListener listener;

        RegisterListener(UserProvider userProvider, OnHttpListener onHttpListener) {
            super();
            provider = userProvider;
            listener = onHttpListener;
        }

        @Override
        public void onSuccess(BaseResult<UserModel> result) throws Throwable {
            if (result.getCode() != 200) {
                throw new BaseException(result.getMsg());
            }
            // Registration does not touch the cache or the token parameter, so the user stays
            // logged out until a login follows.
            EventBus.getDefault().post(new UserEvent(2));
            if (listener != null) {
                listener.onSuccess(result);
            }
        }

        @Override
        public boolean onError(Throwable throwable) {
            if (listener != null) {
                return listener.onError(throwable);
            } else {
                // Unlike the other listeners, returns false when there is no caller.
                return false;
            }
        }
    }
}
