/*
 * Asks the AAA service whether a media URI may be played and turns its answer into an AuthResult
 * carrying a playable URL. The public auth overloads fill defaults and all end in the longest one,
 * which blanks null strings, skips AAA when the service config says so, validates the arguments,
 * and sends aaa_aut_aut002 through OMCAAAClient with user, device and token values from
 * OMCPortalParameter. The AAA answer holds an authResult URI whose query carries the rights
 * number, token, preview duration and error fields. authorize() checks those rights against the
 * requested media type, falls back to preview when allowed, and buildPlayUrl() copies the granted
 * query values onto the original play URI.
 */
package com.brirevio.www.omcsdk.omcapi;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcaaa.OMCAAACall;
import com.brirevio.www.omcsdk.omcaaa.OMCAAACallback;
import com.brirevio.www.omcsdk.omcaaa.OMCAAAClient;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcutils.AuthUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * portal响应播放地址的组装在这里。
 */
public class OMCApiAuth {
    /**
     * Each constant's code is sent as the ot request parameter.
     */
    public enum Operation {
        PLAY("0"), CACHE("1");
        private String type;

        Operation(String t){
            type = t;
        }
    }

    /**
     * The code is sent as authType; MIX also requires a non-empty secondAuthid.
     */
    public enum AuthType {
        NORMAL("0"), MIX("1");
        private String type;

        AuthType(String t){
            type = t;
        }
    }


    /**
     * Query parameter names read from the authResult URI in the AAA answer.
     */
    public static final String P_PREVIEW_DURATION = "pd";
    public static final String P_ERROR_CODE = "errorcode";
    public static final String P_ERROR_REASON = "errorReason";
    public static final String P_TOKEN = "t";
    public static final String P_ACL = "a";

    /**
     * auth：普通点播授权。
     * IMPORTANT: 参数不正确或AAA响应数据有误，该AuthResult会收到错误回调 {@link OMCApiCallback#onError(OMCError)}。
     * onResponse的url为可播地址，或者为不可播地址(空串)，可判断结果是否预览。
     * @param pid：节目id
     * @param cid：栏目id
     * @param playUri:媒资播放地址
     * @param mediaType:[0-直播 1-时移 2-回看 3-点播 4-预览]
     * @param apiCallback
     * @return
     */
    public static OMCApiCall auth(String pid, String cid, String playUri, int mediaType, OMCApiCallback<AuthResult> apiCallback){
        // Plain play authorization: normal auth type, with no secondAuthid, epgId or drmToken.
        return auth(pid, cid, AuthType.NORMAL, "", playUri, "", "", Operation.PLAY, mediaType, apiCallback);
    }

    /**
     * 普通交互点播授权。相比 {@link OMCApiAuth#auth(String, String, AuthType, String, String, String, String, Operation, int, OMCApiCallback)} 少了 epgId和drmToken。
     * IMPORTANT: 参数不正确或AAA响应数据有误，该AuthResult会收到错误回调 {@link OMCApiCallback#onError(OMCError)}。
     * @param pid：节目id
     * @param cid：栏目id
     * @param authType:  [0-普通鉴权    1-混合鉴权]
     * @param secondAuthid:secondAuthid
     * @param playUri:媒资播放地址
     * @param operation:  [0-播放-默认    1-缓存]
     * @param mediaType:  [0-直播 1-时移 2-回看 3-点播 4-预览]
     * @param apiCallback
     * @return
     */
    public static OMCApiCall auth(String pid, String cid, AuthType authType, String secondAuthid, String playUri, Operation operation, int mediaType, OMCApiCallback<AuthResult> apiCallback){
        return auth(pid, cid, authType, secondAuthid, playUri, "", "", operation, mediaType, apiCallback);
    }

    /**
     * 普通交互点播授权。
     * IMPORTANT: 参数不正确或AAA响应数据有误，该AuthResult会收到错误回调 {@link OMCApiCallback#onError(OMCError)}。
     * @param pid：节目id
     * @param cid：栏目id
     * @param authType:鉴权方式 [0-普通鉴权    1-混合鉴权]
     * @param secondAuthid:授权id，混合鉴权时必传
     * @param epgId:epgid(混合定制鉴权参数）
     * @param drmToken:drm票据(混合定制鉴权参数）
     * @param playUri:媒资播放地址
     * @param operation:鉴权动作 [0-播放-默认    1-缓存]
     * @param mediaType: [0-直播 1-时移 2-回看 3-点播 4-预览]
     * @param apiCallback
     * @return
     */
    public static OMCApiCall auth(String pid, String cid, AuthType authType, String secondAuthid, String playUri, String epgId, String drmToken , Operation operation, int mediaType, OMCApiCallback<AuthResult> apiCallback){
        return auth(pid, cid, authType, secondAuthid, playUri, epgId, drmToken, operation, mediaType, null, apiCallback);
    }

    /**
     * @param authParameters '自定义'参数，随请求一并发送，可为null
     */
    public static OMCApiCall auth(String pid, String cid, AuthType authType, String secondAuthid, String playUri, String epgId, String drmToken , Operation operation, int mediaType, Map<String, String> authParameters, OMCApiCallback<AuthResult> apiCallback){
        // Nulls become empty strings so every request value below is non-null.
        pid = pid==null?"":pid;
        cid = cid==null?"":cid;
        secondAuthid = secondAuthid==null?"":secondAuthid;
        playUri = playUri==null?"":playUri;
        epgId = epgId==null?"":epgId;
        drmToken = drmToken==null?"":drmToken;
        // With AAA auth disabled, the callback fires synchronously, before this returns, with the
        // unchanged play URI; no validation runs and null is returned because nothing is sent.
        if(!OMCServiceConfig.getInstance().needAuthByAAA()){
            apiCallback.onResponse(new AuthResult().setUrl(playUri).setToken(OMCPortalParameter.getInstance().getToken()).setMediaType(mediaType));
            return null;
        }
        // An empty playUri gives a null Uri, which validParameters reports as a parameter error.
        Uri url = TextUtils.isEmpty(playUri)?null:Uri.parse(playUri);
        OMCError error = validParameters(pid, cid, authType, secondAuthid, epgId, drmToken, mediaType, url);
        if(error != null){
            // Validation errors are delivered synchronously here, while AAA errors come later
            // through the AAA client's main-thread posts.
            apiCallback.onError(error);
            return null;
        }

        Map<String, String> params = new ArrayMap<>();
        // Custom parameters go in first, so a fixed key below overwrites any custom value of the
        // same name.
        if (authParameters != null) params.putAll(authParameters);
        params.put("DRMtoken", drmToken);
        params.put("epgID", epgId);
        params.put("authType", authType.type);
        params.put("secondAuthid", secondAuthid);
        params.put("t", OMCPortalParameter.getInstance().getToken());
        params.put("pid", pid);
        params.put("cid", cid);
        params.put("u", OMCPortalParameter.getInstance().getUser());
        params.put("p", OMCPortalParameter.getInstance().getType());
        params.put("l", OMCPortalParameter.getInstance().getLocation());
        params.put("d", OMCPortalParameter.getInstance().getSerialNumber());
        // n is the file name before .m3u8 in the play URI, or empty when there is none.
        params.put("n", getNtypeValue(playUri));
        params.put("v", "2");
        params.put("ot", operation.type);

        Uri playUrl = url;

        OMCAAACallback callback = new OMCAAACallback() {
            @Override
            public void onResponse(OMCAAACall omcaaaCall, ArrayMap map) {
                if(map == null) {
                    apiCallback.onError(OMCError.getAuthResultError());
                    return;
                }
                // A missing authResult and an empty one both end as an auth result error.
                String authResult = map.get("authResult") == null ? "" : String.valueOf(map.get("authResult"));
                if (TextUtils.isEmpty(authResult)) {
                    apiCallback.onError(OMCError.getAuthResultError());
                    return;
                }

                Uri uri = TextUtils.isEmpty(authResult) ? null : Uri.parse(authResult);
                if(uri != null){
                    // Granted, preview and denied outcomes all arrive through onResponse; a denied
                    // one carries an empty URL.
                    AuthResult result = authorize(uri, playUrl, mediaType);
                    apiCallback.onResponse(result);
                }else{
                    apiCallback.onError(OMCError.getAuthResultError());
                }

            }

            @Override
            public void onError(OMCAAACall omcaaaCall, OMCError e) {
                apiCallback.onError(e);
            }
        };
        // If the AAA client rejects the request before sending, it returns null and the OMCApiCall
        // wraps null.
        OMCAAACall omcaaaCall = OMCAAAClient.getInstance().get("aaa_aut_aut002", params, callback);
        return new OMCApiCall(omcaaaCall);
    }

    private static String getNtypeValue(String playUri){
        if(TextUtils.isEmpty(playUri)) return "";

        if(playUri.contains(".m3u8")){
            int len = playUri.indexOf(".m3u8");
            String str = playUri.substring(0, len);
            int index = str.lastIndexOf("/");
            if(index == -1){
                return "";
            }else{
                return playUri.substring(index + 1, len);
            }
        }
        return "";
    }

    private static AuthResult authorize(Uri responseUri, Uri playUri, int mediaType){
        String right = responseUri.getQueryParameter(P_ACL);
        AuthResult result = new AuthResult().setErrorMessage(responseUri.getQueryParameter(P_ERROR_CODE), responseUri.getQueryParameter(P_ERROR_REASON))
                .setPreviewDuration(responseUri.getQueryParameter(P_PREVIEW_DURATION))
                .setAuthResult(responseUri.toString()).setRight(right)
                .setMediaType(mediaType);

        // Every query parameter of the answer is also kept in a map; for a repeated name
        // Uri.getQueryParameter keeps only the first value.
        Set<String> keys = responseUri.getQueryParameterNames();
        Map<String, String> response = new HashMap<>();
        for(String key : keys){
            response.put(key, responseUri.getQueryParameter(key));
        }
        result.setResponse(response);
        // Falls back to 15 when the a parameter is missing or not an integer, since
        // Integer.valueOf throws NumberFormatException for both.
        int iacl = 15;
        try {
            iacl = Integer.valueOf(right);
        }catch (NumberFormatException e){}

        // 请求的媒体类型无权限时，检查是否可预览
        if(mediaType == 4 || !checkAcl(iacl, mediaType)){
            //预览
            if(checkAcl(iacl, 4)){
                // Preview keeps the token and built URL and marks the result as preview; without
                // preview rights the URL is empty, which marks the answer as not playable.
                result.setToken(responseUri.getQueryParameter(P_TOKEN)).setPreview(true)
                        .setUrl(buildPlayUrl(responseUri, playUri));
            }else {
                result.setUrl("");
            }
        }else {
            result.setToken(responseUri.getQueryParameter(P_TOKEN)).setUrl(buildPlayUrl(responseUri, playUri));
        }

        return result;
    }

    /**
     * Maps media types 0 to 4 to the matching AuthUtil check; any other type gets false, though
     * validParameters admits only 0 to 4.
     */
    private static boolean checkAcl(int acl, int mediaType){
        boolean permit = false;
        switch (mediaType){
            case 4:
                permit = AuthUtil.checkPreviewAcl(acl);
                break;
            case 0:
                permit = AuthUtil.checkLiveAcl(acl);
                break;
            case 2:
                permit = AuthUtil.checkLookBackAcl(acl);
                break;
            case 1:
                permit = AuthUtil.checkTimeShiftAcl(acl);
                break;
            case 3:
                permit = AuthUtil.checkVodAcl(acl);
                break;
        }
        return permit;
    }

    /**
     * Keeps the original URI's scheme, host and path with a fresh query: first each whitelisted
     * key found in the AAA answer, then each non-whitelisted key of the original. Whitelisted keys
     * of the original are dropped, so play ?t=old&q=1 with answer ?t=new&a=7&x=9 gives
     * ?t=new&a=7&q=1.
     */
    private static String buildPlayUrl(Uri response, Uri play){
        Uri.Builder builder = play.buildUpon();
        builder.clearQuery();
        String[] needCopyParam = {"t", "u", "p", "pid", "cid", "l" ,"d", "sid", "r", "e", "nc", "a", "v", "ptype", "plocation", "puser", "ptoken", "ot"};
        // Arrays.binarySearch below needs a sorted array; unsorted, lookups could miss keys that
        // are present.
        Arrays.sort(needCopyParam);
        Set<String> keys = response.getQueryParameterNames();
        for(String key : keys){
            if(Arrays.binarySearch(needCopyParam, key) >= 0){
                String value = response.getQueryParameter(key);
                builder.appendQueryParameter(key, value);
            }
        }
        
        Set<String> playKeys = play.getQueryParameterNames();
        for(String key: playKeys){
            if(Arrays.binarySearch(needCopyParam, key) < 0){
                String value = play.getQueryParameter(key);
                builder.appendQueryParameter(key, value);
            }
        }
        return String.valueOf(builder.build());
    }

    private static OMCError validParameters(String pid, String cid, AuthType authType, String secondAuthid, String epgId, String drmToken,
                                           int mediaType, Uri url){
        // Checks run in order and the first failure is returned: mixed auth without secondAuthid,
        // a media type outside 0 to 4, then a missing play URI.
        if(AuthType.MIX.equals(authType) && TextUtils.isEmpty(secondAuthid)){
            return OMCError.getParameterError("混合鉴权，但未传secondAuthid");
        }
        if(!(mediaType == 0 || mediaType == 1 || mediaType == 2
                || mediaType == 3 || mediaType == 4)){
            return OMCError.getParameterError("mediaType:" + mediaType);
        }
        if(url == null){
            return OMCError.getParameterError("url:" + url);
        }
        return null;
    }
}
