/*
 * Holds the SDK-wide settings in one lazily created instance whose fields are volatile, so any
 * thread reads the latest values. init checks its arguments, stores the portal and AAA addresses,
 * prepares the portal parameters and client, then asks the portal for its key; hasInit becomes
 * true only when that request succeeds. The OSMS and report addresses do not depend on init and
 * can be changed through their setters at any time.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.OMCApiCommon;
import com.brirevio.www.omcsdk.omcportal.OMCPortalClient;

/**
 * SDK 的初始化状态：portal 与 AAA 地址，播放地址是否经 AAA 鉴权，OSMS 与上报服务器地址。
 * 宿主应用先调用 {@link #init}；完成之前，portal 除白名单外的接口都返回 -10004。
 */
public class OMCServiceConfig {

    /**
     * Receives the outcome of init.
     */
    public interface InitCallback {
        void onSuccess();

        void onError(OMCError error);
    }

    private volatile String portalBaseUrl;
    private volatile String aaaBaseUrl;
    /** OSMS 服务地址，默认指向本机 */
    private volatile String osmsBaseUrl = "http://127.0.0.1:3000/v1/";
    /** 上报(report)服务地址，默认指向本机 */
    private volatile String reportBaseUrl = "http://127.0.0.1:3000/report/";
    private volatile boolean needAuthByAAA = true;
    private volatile boolean hasInit;

    private OMCServiceConfig() {
    }

    public static OMCServiceConfig getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化SDK：校验portal地址(-10001)、SDKId/SDKSecret(-10002)、AppId/AppSecret(-10003)，
     * 设置portal公共参数，用AppSecret(key0)取portalKey(ptl_ipvp_cmn_cmn015)并保存，之后才算完成初始化。
     * portal连不上时回调-10001，portal拒绝(appId或hmac无效)时回调-10003。回调在主线程中执行。
     */
    public void init(Context context, String portalBaseUrl, String aaaBaseUrl, String sdkId, String sdkSecret,
                     String appId, String appSecret, boolean needAuthByAAA, final InitCallback callback) {
        // Cleared first, so a re-init reports not initialized until the new portal key arrives; a
        // failed re-init leaves it false.
        hasInit = false;
        OMCError error = null;
        // Checks run in order and only the first failure is reported: an empty portal address with
        // an empty sdkId yields only the portal address error. The prefix test accepts both http
        // and https.
        if (TextUtils.isEmpty(portalBaseUrl) || !portalBaseUrl.startsWith("http")) {
            error = OMCError.getPortalAddressError();
        } else if (TextUtils.isEmpty(sdkId) || TextUtils.isEmpty(sdkSecret)) {
            error = OMCError.getSDKSecretError();
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            error = OMCError.getAppSecretError();
        }
        if (error != null) {
            final OMCError initError = error;
            // Validation errors are posted to the main looper instead of being called directly, so
            // this callback never runs inside the init call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(initError);
                }
            });
            return;
        }
        // Fields are written only after validation passes, so a rejected init keeps the previous
        // addresses.
        this.portalBaseUrl = portalBaseUrl;
        this.aaaBaseUrl = aaaBaseUrl;
        this.needAuthByAAA = needAuthByAAA;

        OMCPortalParameter parameter = OMCPortalParameter.getInstance();
        parameter.init(context);
        parameter.setAppId(appId);
        parameter.setKey0(appSecret);
        // Resets the stored portal key before a new one is requested.
        parameter.setPortalKey(null);
        OMCServerUtils serverUtils = new OMCServerUtils();
        serverUtils.setBaseUrl(portalBaseUrl);
        OMCPortalClient.getInstance().initWithServerUtil(serverUtils);

        OMCApiCommon.getPortalKey(new OMCApiCallback<String>() {
            @Override
            public void onResponse(String portalKey) {
                hasInit = true;
                callback.onSuccess();
            }

            @Override
            public void onError(OMCError e) {
                LogUtil.e("OMCServiceConfig", "init fail: " + e);
                // An error from the portal domain means the portal answered but refused, and it is
                // reported as the app secret error; any other domain, such as a network failure,
                // is reported as the portal address error.
                callback.onError(OMCError.ERROR_PORTAL.equals(e.getErrorDomain())
                        ? OMCError.getAppSecretError() : OMCError.getPortalAddressError());
            }
        });
    }

    public String getPortalBaseUrl() {
        return portalBaseUrl;
    }

    public String getAAABaseUrl() {
        return aaaBaseUrl;
    }

    public String getOsmsBaseUrl() {
        return osmsBaseUrl;
    }

    public void setOsmsBaseUrl(String osmsBaseUrl) {
        this.osmsBaseUrl = osmsBaseUrl;
    }

    public String getReportBaseUrl() {
        return reportBaseUrl;
    }

    public void setReportBaseUrl(String reportBaseUrl) {
        this.reportBaseUrl = reportBaseUrl;
    }

    public boolean hasInit() {
        return hasInit;
    }

    public boolean needAuthByAAA() {
        return needAuthByAAA;
    }

    /**
     * The JVM creates the instance once, on the first getInstance call.
     */
    private static final class Holder {
        private static final OMCServiceConfig instance = new OMCServiceConfig();
    }
}
