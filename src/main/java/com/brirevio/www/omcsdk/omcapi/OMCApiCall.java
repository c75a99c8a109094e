/*
 * Gives callers one cancel handle for either a portal request or an AAA request, whichever
 * constructor set. cancel() stops that request; with an AAA request it still logs that no portal
 * call exists, and with a null call it does nothing more.
 */
package com.brirevio.www.omcsdk.omcapi;

import com.brirevio.www.omcsdk.omcaaa.OMCAAACall;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * OMC SDK api请求对象，用于关闭请求。
 */
public class OMCApiCall {

    private OMCPortalCall omcPortalCall = null;
    private OMCAAACall omcAAACall = null;
    public OMCApiCall(OMCPortalCall call){
        this.omcPortalCall = call;
    }

    public OMCApiCall(com.brirevio.www.omcsdk.omcaaa.OMCAAACall call) {
        this.omcAAACall = call;
    }

    /**
     * 取消OMC api请求
     */
    public void cancel(){
        if(omcPortalCall == null){
            LogUtil.i("cancel", "There is no omcPortalCall in OMCApiCall.");
        }else {
            omcPortalCall.cancel();
        }

        if(omcAAACall != null){
            omcAAACall.cancel();
        }
    }
}
