/*
 * Each call to getDynamicText builds a fresh DynamicTextResource, passing null to its constructor.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs.example;

import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;

public class ChangeResourceFactory {

    public static IChangeResource getDynamicText() {
        return new DynamicTextResource(null);
    }
}
