/*
 * Sends the user register, login and logout requests through the shared OMCAAAClient rather than
 * the portal client. register and login first check username and password lengths locally. On
 * failure they report the error through the callback and return null instead of a call handle. The
 * password is then digested before it goes out, with protected set to "1". A successful login
 * stores the user name and the returned AAA token in the OMCPortalParameter singleton, and a
 * successful logout resets that user, so any code reading that singleton sees state that follows
 * these calls.
 */
package com.brirevio.www.omcsdk.omcapi;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcaaa.OMCAAACall;
import com.brirevio.www.omcsdk.omcaaa.OMCAAACallback;
import com.brirevio.www.omcsdk.omcaaa.OMCAAAClient;
import com.brirevio.www.omcsdk.omcapi.bean.LoginResult;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.StringUtil;

import java.util.Map;

/**
 * 提供用户相关API接口：
 * 注册{@link #register(String, String, String, String, String, String, String, String, OMCApiCallback)},
 * 登录{@link #login(String, String, OMCApiCallback)},
 * 登出{@link #logout(OMCApiCallback)}
 */
public class OMCApiUser {

    /**
     * <p>
     * 用户注册
     * </p>
     *
     * @param user
     *         规定用户名长度[4, 32]个字符
     * @param phoneNumber
     *         手机号
     * @param email
     *         邮箱
     * @param password
     *         该参数接口内部会先进行加密后再进行传输,长度为[6,32]
     * @param cardNumber
     *         卡号
     * @param cardPassword
     *         卡密码
     * @param accountID
     *         账户ID
     * @param token
     *         令牌
     * @param apiCallback
     *         结果回调
     */
    public static OMCApiCall register(String user, String phoneNumber, String email, String password,
                                      String cardNumber, String cardPassword, String accountID, String token, final OMCApiCallback apiCallback) {
        // Validation runs before any request is built; an invalid input, such as a 3-character
        // user name, calls onError synchronously and returns null, so callers must handle a null
        // handle.
        OMCError error = validParameters(user, password);
        if (error != null) {
            apiCallback.onError(error);
            return null;
        }

        Map<String, String> parameters = new ArrayMap<String, String>();
        parameters.put("user", user);
        parameters.put("phoneNumber", phoneNumber);
        parameters.put("email", email);
        // Only the digested form of the password is sent; the length check above applies to the
        // plain text.
        parameters.put("password", StringUtil.digestPassword(password));
        // The protected flag accompanies the digested password in both register and login.
        parameters.put("protected", "1");
        parameters.put("cardNumber", cardNumber);
        parameters.put("cardPassword", cardPassword);
        parameters.put("accountID", accountID);
        parameters.put("token", token);

        OMCAAACallback callback = new OMCAAACallback() {
            @Override
            public void onResponse(OMCAAACall call, ArrayMap response) {
                // The raw response map is passed through unconverted, which is why this callback
                // is untyped.
                apiCallback.onResponse(response);
            }

            @Override
            public void onError(OMCAAACall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCAAACall call = OMCAAAClient.getInstance().get("aaa_usr_usr002", parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 用户登录
     * </p>
     *
     * @param username
     *         规定用户名长度[4, 32]个字符
     * @param password
     *         该参数接口内部会先进行加密后再进行传输,长度为[6,32]
     * @param apiCallback
     *         结果回调
     */
    public static OMCApiCall login(final String username, String password, final OMCApiCallback<LoginResult> apiCallback) {
        OMCError error = validParameters(username, password);
        if (error != null) {
            apiCallback.onError(error);
            return null;
        }

        Map<String, String> parameters = new ArrayMap<String, String>();
        parameters.put("user", username);
        parameters.put("password", StringUtil.digestPassword(password));
        parameters.put("protected", "1");

        OMCAAACallback callback = new OMCAAACallback() {
            @Override
            public void onResponse(OMCAAACall call, ArrayMap response) {
                // The whole response is mapped to a LoginResult; a null result is reported as an
                // error instead of a success.
                LoginResult loginInfo = OMCJsonUtils.toOMCObject(response, LoginResult.class);
                if (loginInfo != null) {
                    // The session is recorded before the caller is notified, so the callback
                    // already sees the new user and token in OMCPortalParameter.
                    OMCPortalParameter.getInstance().setUser(username);
                    OMCPortalParameter.getInstance().setToken(loginInfo.getTokenAAA());
                    apiCallback.onResponse(loginInfo);
                } else {
                    apiCallback.onError(OMCError.getPortalError("登录返回结果为空！"));
                }
            }

            @Override
            public void onError(OMCAAACall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCAAACall call = OMCAAAClient.getInstance().get("aaa_usr_usr001", parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * <p>
     * 用户注销
     * </p>
     *
     * @param apiCallback
     *         结果回调
     */
    public static OMCApiCall logout(final OMCApiCallback apiCallback) {
        // Logout sends no parameters of its own.
        ArrayMap<String, String> parameters = new ArrayMap<String, String>();

        OMCAAACallback callback = new OMCAAACallback() {
            @Override
            public void onResponse(OMCAAACall call, ArrayMap response) {
                // Shared user state is cleared only on a successful response; on error it is left
                // as it was.
                OMCPortalParameter.getInstance().resetUser();
                apiCallback.onResponse(response);
            }

            @Override
            public void onError(OMCAAACall call, OMCError error) {
                apiCallback.onError(error);
            }
        };
        OMCAAACall call = OMCAAAClient.getInstance().get("aaa_usr_usr003", parameters, callback);
        return new OMCApiCall(call);
    }

    /**
     * Returns the first failing rule or null: the name must be 4 to 32 characters and the password
     * 6 to 32, so a 33-character name fails with the username error before the password is
     * checked.
     */
    private static OMCError validParameters(String username, String password) {
        if (TextUtils.isEmpty(username) || username.length() < 4 || username.length() > 32) {
            return OMCError.getUsernameError();
        }
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 32) {
            return OMCError.getPasswordError();
        }
        return null;
    }
}
