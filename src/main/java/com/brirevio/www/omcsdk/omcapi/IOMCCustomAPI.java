package com.brirevio.www.omcsdk.omcapi;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.net.URL;
import java.util.Map;

public interface IOMCCustomAPI {

    /**
     * portal url, 包括host，path。并不包括参数。
     * @return
     */
    URL portalUrl();

    /**
     * portal api接口请求的公参，与默认公共参数 {@link OMCPortalParameter}合并。
     * @return
     */
    Map<String, String> publicParameters();

    /**
     * portal api接口响应判错的方法，对portal协议中 {@link ArrayMap}解析后，给出错误。
     * @param response
     * @return
     */
    OMCError validatePortalRes(ArrayMap response);

    /**
     * portal api接口请求的参数，与 {@link IOMCCustomAPI#publicParameters()}，
     * 以及默认的 {@link OMCPortalParameter}都合并。
     * @return
     */
    Map<String, String> parameters();

    /**
     * portal api接口请求的响应数据，返回的是一个list还是一个bean。
     * @return
     */
    OMCResponseDataType dataType();

    enum OMCResponseDataType {
        List, Bean
    }

    /**
     * portal api接口列表的根级key。比如返回一个列表的时候，是从哪一层key里解析到这个列表。
     * @return
     */
    String[] dataRootKey();

    /**
     * 如果portal api接口响应数据是一个bean，请把这个bean的class放到这里。
     * @return
     */
    Class dataClass();

    /**
     * portal api接口请求的超时时间。
     * @return
     */
    long timeout();

    /**
     * portal api接口请求发送时，header部分的参数。
     * @return
     */
    ArrayMap<String, String> headers();

    /**
     * portal api接口请求的body格式
     * @return
     */
    OMCBodyForm bodyFormat();

    enum OMCBodyForm {
        Json,
        Form
    }

    int GET = 1;
    int POST = 2;
    /**
     * portal api接口请求的方式，是get请求，还是post请求。
     * @return
     */
    int httpMethod();
}
