/*
 * Holds an advertisement's media type and resolved url.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import android.text.TextUtils;

public class AdvResource {
    public static final String VIDEO = "video",IMAGE = "image";
    private String resourceType;
    private String url;

    /**
     * Valid only with a non-empty url and a type of exactly "video" or "image"; other values, case
     * variants and null fail.
     */
    public boolean check(){
        if (TextUtils.isEmpty(url))
            return false;
        return VIDEO.equals(resourceType) || IMAGE.equals(resourceType);
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Any type other than "video", including null, counts as not video.
     */
    public boolean isVideo(){
        return VIDEO.equals(resourceType);
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
