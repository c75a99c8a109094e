/*
 * Links form a chain. isSupportType tests a load type, and load either reports through
 * IAdvResCallback or passes the event on to another link.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

/**
 * 广告资源链的一环
 */
public interface IAdvRes<T> {

    boolean isSupportType(int type);

    void load(IAdvVersion<T> version, IAdvEvent event, IAdvResCallback<T> callback);

    interface IAdvResCallback<T> {

        void callback(IAdvVersion<T> version, IAdvEvent event);
    }
}
