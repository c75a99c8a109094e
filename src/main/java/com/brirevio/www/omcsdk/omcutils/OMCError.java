/*
 * Represents SDK failures as a domain string, a negative integer code and a message, usually built
 * through static factories grouped by subsystem: config, portal, AAA, OSMS, parameter, HTTP,
 * interaction, player, launcher and stream. Callers read a result through the three getters or log
 * it with toString. Several factories wrap a server status or exception text into a small JSON
 * string through getMessageWithCode, so the outer code stays fixed while the inner code and text
 * carry the detail. Codes fall into numeric ranges per domain, so callers should check domain and
 * code together.
 */
package com.brirevio.www.omcsdk.omcutils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCError {

    /**
     * Config错误
     */
    public final static String ERROR_CONFIG = "OMCConfigErrorDomain";
    /**
     * Portal错误
     */
    public final static String ERROR_PORTAL = "OMCPortalErrorDomain";
    /**
     * AAA 错误
     */
    public final static String ERROR_AAA = "OMCAAAErrorDomain";
    /**
     * OSMS错误
     */
    public final static String ERROR_OSMS = "OMCOSMSErrorDomain";
    /**
     * 参数类型
     */
    public final static String ERROR_PARAMETER = "OMCParameterErrorDomain";
    /**
     * Inter
     */
    public final static String ERROR_INTER = "OMCInterErrorDomain";
    /**
     * Http
     */
    public final static String ERROR_HTTP = "OMCHttpErrorDomain";
    /**
     * launcher
     */
    public final static String ERROR_LAUNCHER = "OMCLauncherErrorDomain";
    /**
     * player
     */
    public final static String ERROR_PLAYER = "OMCPlayerErrorDomain";
    /**
     * Stream
     */
    public final static String ERROR_STREAM = "OMCStreamErrorDomain";


    /**
     * Marker annotation for the domain parameter. It has no members and SOURCE retention drops it
     * after compilation, so it signals that an ERROR_* constant is expected without checking the
     * string passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ERROR_DOMAIN {
    }

    /**
     * These fields are set only in the constructor and have no setters, so an error keeps its
     * domain, code and message once built.
     */
    private String errorDomain;
    private int errorCode;
    private String errorMsg;

    /**
     * Stores the arguments as given with no validation; the factories below keep domain and code
     * consistent.
     */
    public OMCError(@ERROR_DOMAIN String errorDomain, int errorCode, String errorMsg) {
        this.errorDomain = errorDomain;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Packs tag, code and message into a JSON object and returns its string form, which the
     * wrapping factories use as errorMsg. For example getHttpError(404, "Not Found") yields outer
     * code -3002 and a message holding tag HTTPErrorStatus, code 404 and message Not Found. A
     * JSONException is printed and whatever was added so far is still serialized.
     */
    private static String getMessageWithCode(String tag, int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("tag", tag);
            result.put("code", code);
            result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /*************** Config错误 Start ***************/
    /**
     * portal地址无效
     */
    public static OMCError getPortalAddressError() {
        // Config codes run from -10001 to -10004; these factories take no arguments and return
        // fixed messages.
        return new OMCError(ERROR_CONFIG, -10001, "portal地址无效");
    }
    /**
     * SDKId/SDKSecret无效
     */
    public static OMCError getSDKSecretError() {
        return new OMCError(ERROR_CONFIG, -10002, "SDKId/SDKSecret无效");
    }
    /**
     *  AppId/AppSecret无效
     */
    public static OMCError getAppSecretError() {
        return new OMCError(ERROR_CONFIG, -10003, "AppId/AppSecret无效");
    }
    public static OMCError getInitError() {
        return new OMCError(ERROR_CONFIG, -10004, "尚未完成初始化");
    }
    /*************** Config错误 End ***************/
    /************************************************/
    /*************** Portal错误 START ***************/
    public static OMCError getPortalError(String msg) {
        // Passes the caller's text through unchanged under portal code -20001.
        return new OMCError(ERROR_PORTAL, -20001, msg);
    }
    public static OMCError getPortalKeyError() {
        return new OMCError(ERROR_OSMS, -20001, "无效的PortalKey");
    }
    public static OMCError getPortalJsonError() {
        return new OMCError(ERROR_PORTAL, -20002, "数据解析异常");
    }
    public static OMCError getPortalError(int code, String message) {

        // The outer code is always -20003; the portal status code supplied by the caller survives
        // only inside the JSON message under tag PortalErrorStatus.
        return new OMCError(ERROR_PORTAL, -20003, getMessageWithCode("PortalErrorStatus", code, message));
    }
    public static OMCError getServerUtilError() {
        return new OMCError(ERROR_PORTAL, -20004, "切换Portal地址失败");
    }
    /*************** Portal错误 END ***************/
    /*************************************************/
    /*************** AAA错误 START ***************/

    public static OMCError getRegisterError() {
        return new OMCError(ERROR_AAA, -30001, "信息填写不完整");
    }
    public static OMCError getUsernameError() {
        return new OMCError(ERROR_AAA, -30002, "用户名无效");
    }
    public static OMCError getPasswordError() {
        return new OMCError(ERROR_AAA, -30003, "密码无效");
    }
    public static OMCError getAAAError(int code, String message) {
        // Same pattern as the portal variant: outer code -30004, with the AAA server's code and
        // message wrapped under tag AAAErrorStatus.
        return new OMCError(ERROR_AAA, -30004, getMessageWithCode("AAAErrorStatus", code, message));
    }
    public static OMCError getAAAAddressError() {
        return new OMCError(ERROR_AAA, -30005, "AAA地址无效");
    }
    public static OMCError getAuthResultError() {
        return new OMCError(ERROR_AAA, -30006, "鉴权结果格式不正确");
    }
    public static OMCError getTimeshiftAuthError() {
        return new OMCError(ERROR_AAA, -30007, "该频道不支持时移");
    }
    /*************** AAA错误 END ***************/
    /**************************************************/
    /*************** OSMS 错误 START ***************/

    public static OMCError getOSMSError(String msg) {
        // Uses the caller's text as the message with OSMS code -40001.
        return new OMCError(ERROR_OSMS, -40001, msg);
    }
    public static OMCError getAuthorizeError() {
        return new OMCError(ERROR_OSMS, -40003, "授权已失效");
    }
    public static OMCError getAccessKeyError() {
        return new OMCError(ERROR_OSMS, -40004, "无效的AccessKey");
    }
    /*************** OSMS 错误 END ***************/
    /*************************************************/
    /*************** Parameter 错误 START ***************/
    public static OMCError getParameterError() {
        // Both overloads share code -2001; the second appends the caller's detail after the fixed
        // prefix, so a null detail shows up as the word null.
        return new OMCError(ERROR_PARAMETER, -2001, "输入参数无效");
    }

    public static OMCError getParameterError(String msg) {
        return new OMCError(ERROR_PARAMETER, -2001, "输入参数无效：" + msg);
    }

    /*************** Parameter 错误 END ***************/
    /*************************************************/
    /*************** http 错误 START ***************/
    public static OMCError getHttpError(String msg) {
        // HTTP codes: -3001 carries free text, -3002 wraps status and message as JSON, -3003 flags
        // a response that is not JSON, -3004 a cancelled request.
        return new OMCError(ERROR_HTTP, -3001, msg);
    }

    public static OMCError getHttpError(int code, String message) {
        return new OMCError(ERROR_HTTP, -3002, getMessageWithCode("HTTPErrorStatus", code, message));
    }

    public static OMCError getDataTypeError() {
        return new OMCError(ERROR_HTTP, -3003, "返回不是有效的JSON");
    }

    public static OMCError getHttpCancelError() {
        return new OMCError(ERROR_HTTP, -3004, "请求已取消");
    }

    /*************** http 错误 END ***************/
    /*************************************************/
    /*************** interaction 错误 START ***************/
    public static OMCError getInterError() {
        // Interaction codes run from -50000 to -50010; -50002 wraps a server code and message as
        // JSON, while -50006, -50007 and -50009 take the message from the caller.
        return new OMCError(ERROR_INTER, -50000, "不支持当前操作");
    }

    public static OMCError getInterAddressError() {
        return new OMCError(ERROR_INTER, -50001, "互动服务器地址无效，请配置正确的互动服务器地址");
    }

    public static OMCError getInterError(int code, String message) {
        return new OMCError(ERROR_INTER, -50002, getMessageWithCode("InterErrorStatus", code, message));
    }

    public static OMCError getInterTokenError() {
        return new OMCError(ERROR_INTER, -50003, "EncryptionToken为空，请先初始化EncryptionToken");
    }

    public static OMCError getInterFileAddressError() {
        return new OMCError(ERROR_INTER, -50004, "文件服务器地址无效，无法使用文件上传功能");
    }
    public static OMCError getInterParameterError() {
        return new OMCError(ERROR_INTER, -50005, "多屏互动参数异常");
    }
    public static OMCError getInterUploadError(String message) {
        // A null message falls back to a fixed upload-failure text, so errorMsg is not null for
        // -50006; getFileHashError applies the same rule for -50009.
        if (message == null) {
            message = "上传文件失败";
        }
        return new OMCError(ERROR_INTER, -50006, message);
    }
    public static OMCError getInterResponseError(String message) {
        return new OMCError(ERROR_INTER, -50007, message);
    }
    public static OMCError getInterDeviceError() {
        return new OMCError(ERROR_INTER, -50008, "无连接设备");
    }

    public static OMCError getFileHashError(String message) {
        if (message == null) {
            message = "文件Hash获取异常";
        }
        return new OMCError(ERROR_INTER, -50009, message);
    }
    public static OMCError getInterTimeoutError() {
        return new OMCError(ERROR_INTER, -50010, "请求响应超时");
    }

    /*************** interaction 错误 END ***************/

    /*************************************************/
    /*************** player 错误 START ***************/
    public static OMCError getInitPlayerError() {
        // The player and stream domains each have one code, -4001 and -6001, whose messages say
        // the custom base implementation is invalid.
        return new OMCError(ERROR_PLAYER, -4001, "Custom Base Player 无效，请参考文档修改代码");
    }
    /*************** player 错误 END ***************/
    /*************************************************/
    /*************** launcher 错误 START ***************/

    public static OMCError getLauncherParameterError(String msg) {
        // Launcher codes lie between -5001 and -5025; some factories wrap detail as JSON, others
        // put a fixed prefix or suffix around the caller's text.
        return new OMCError(ERROR_LAUNCHER, -5001, "输入参数无效：" + msg);
    }
    public static OMCError getOMCLauncherErrorException(Exception exception) {
        // A null exception is replaced by a placeholder naming this method; the text is then
        // wrapped as JSON with tag LauncherException and -5002 repeated as the inner code.
        String exceptionStr;
        if (exception != null) {
            exceptionStr = exception.getMessage();
        } else {
            exceptionStr = "Exception = null, getOMCLauncherErrorException()";
        }
        return new OMCError(ERROR_LAUNCHER, -5002, getMessageWithCode("LauncherException", -5002, exceptionStr));
    }


    public static OMCError getOMCLauncherVariableError(String msg) {
        // -5003 to -5005 follow the same pattern: the outer code is repeated inside the JSON and
        // the caller's text becomes the message field.
        return new OMCError(ERROR_LAUNCHER, -5003, getMessageWithCode("生成的变量错误", -5003, msg));
    }

    public static OMCError getLauncherDownloadError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5004, getMessageWithCode("LauncherDownloadError", -5004, msg));
    }

    public static OMCError getLauncherAddressError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5005, getMessageWithCode("getLauncherAddress", -5005, msg));
    }

    public static OMCError getLauncherDataTypeError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5006, "Launcher 请求返回不是有效的JSON " + msg);
    }

    public static OMCError getLauncherHttpError(int code, String message) {
        // Unlike the other launcher JSON wrappers, the inner code here is the HTTP status passed
        // by the caller rather than -5007; the String overload uses -5008 and keeps the text
        // unwrapped.
        return new OMCError(ERROR_LAUNCHER, -5007, getMessageWithCode("Launcher HTTPError", code, message));
    }

    public static OMCError getLauncherHttpError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5008, msg);
    }

    public static OMCError getLauncherDownloadParameterError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5009, "输入下载参数无效：" + msg);
    }

    public static OMCError getLauncherDownloadDataTypeError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5010, msg);
    }
    public static OMCError getLauncherJsonParseError() {
        return new OMCError(ERROR_LAUNCHER, -5011, "json数据解析异常,请排查传入的json数据");
    }

    public static OMCError getLauncherMapAdapterError() {
        return new OMCError(ERROR_LAUNCHER, -5012, "OMCLauncherScreenParse.getLauncherScreen 参数 MapAdapter 不能为null");
    }

    public static OMCError getLauncherZipParseError() {
        return new OMCError(ERROR_LAUNCHER, -5013, "2. 请跟据 “FileIOUtil” 查询日志处理异常" +
                "  :Launcher 1. Zip包解析异常，请查看Zip路径和资源是否正确 2. 请跟据 “FileIOUtil” 查询日志处理异常");
    }

    public static OMCError getLauncherAssetsParseError(Exception exception) {
        // A null exception becomes the text Exception = null; a non-null exception with no message
        // contributes the word null, since string concatenation renders null that way.
        // getLauncherPathError (-5016) follows the same rule.
        String exceptionStr;
        if (exception != null) {
            exceptionStr = exception.getMessage();
        } else {
            exceptionStr = "Exception = null";
        }
        return new OMCError(ERROR_LAUNCHER, -5014, exceptionStr + "  :Launcher Assets解析异常，请查看Assets路径和资源是否正确");
    }

    public static OMCError getLauncherPathError(Exception exception) {
        String exceptionStr;
        if (exception != null) {
            exceptionStr = exception.getMessage();
        } else {
            exceptionStr = "Exception = null";
        }
        return new OMCError(ERROR_LAUNCHER, -5016, exceptionStr + "  :Launcher 解析地址异常");
    }

    public static OMCError getLauncherVersionError(String msg) {
        // Here a null msg becomes an empty string, whereas -5019 to -5025 concatenate directly, so
        // a null msg appears as the word null before their suffix.
        if (msg == null) {
            msg = "";
        }
        return new OMCError(ERROR_LAUNCHER, -5017, msg + "  :Launcher 版本号异常");
    }

    public static OMCError getLauncherParseZipError() {
        return new OMCError(ERROR_LAUNCHER, -5018, "  :Launcher 解析zip无数据");
    }

    public static OMCError getLauncherApkError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5019, msg + "  :Launcher apk下载异常");
    }

    public static OMCError getLauncherInitError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5020, msg + "  :Launcher init失败");
    }

    public static OMCError getLauncherTopicError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5021, msg + "  :Launcher Topic 数据解析失败");
    }
    public static OMCError getLauncherLocationCodeError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5022, msg + "  :Launcher LocationCode 数据解析失败");
    }

    public static OMCError getLauncherMd5Error(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5023, msg + "  :Launcher Md5 错误");
    }

    public static OMCError getLauncherUpdateError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5024, msg + "  :Launcher 更新 错误");
    }
    public static OMCError getLauncherUpdateDataError(String msg) {
        return new OMCError(ERROR_LAUNCHER, -5025, msg + "  :Launcher 更新加载数据 错误");
    }
    /*************** launcher 错误 END ***************/
    /*************************************************/
    /*************** stream 错误 START ***************/
    public static OMCError getInitStreamError() {
        return new OMCError(ERROR_STREAM, -6001, "Custom Base Stream 无效，请参考文档修改代码");
    }
    /*************** stream 错误 END ***************/
    /*************************************************/

    @Override
    public String toString() {
        // Renders all three fields for logging, e.g. OMCError{errorDomain='OMCHttpErrorDomain',
        // errorCode=-3004, errorMsg='请求已取消'}.
        return "OMCError{" +
                "errorDomain='" + errorDomain + '\'' +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
