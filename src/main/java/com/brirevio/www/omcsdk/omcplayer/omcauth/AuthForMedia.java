/*
 * Default IAuth: logs the ids and stream type, then forwards a play request of the normal auth
 * type to OMCApiAuth.auth, whose callback gets the result.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcapi.OMCApiAuth;
import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Map;

public class AuthForMedia implements IAuth {


    private static final String TAG = "AuthForMedia";


    @Override
    public void authPlayUrl(String errPlayUrl,String pid,String cid,String epgId,String drmToken,int streamType,Map<String, String> authParameters, OMCApiCallback<AuthResult> omcApiCallback) {
        // 调用鉴权接口（响应指定监听）
        LogUtil.d(TAG, "pid:" + pid + ";cid:" + cid + ";epgId:" + epgId + ";type:" + streamType);
        // The incoming URL fills the error-URL slot; the stream type, extra parameters and
        // callback pass through unchanged.
        OMCApiAuth.auth(pid, cid, OMCApiAuth.AuthType.NORMAL, "", errPlayUrl, epgId, drmToken, OMCApiAuth.Operation.PLAY, streamType, authParameters, omcApiCallback);
    }


}
