/*
 * Builds ILauncherLogInfo records. Callers fill a LauncherLogBuilder through its fluent setters or
 * through the build overloads that pull tag and id from an element or panel. They then pass the
 * builder to getLauncherLogInfo, which copies its fields into a new DefaultLauncherLogInfo.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.IOMCBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

/**
 * 生产日志输出信息的工厂类，日志构建参数见{@link LauncherLogBuilder}
 */
public class LauncherLogFactory {
    /**
     * Fields are copied at call time, so later changes to the same builder do not affect a record
     * already returned; a null builder gives the all-default record.
     */
    public static ILauncherLogInfo getLauncherLogInfo(LauncherLogBuilder logBuilder) {
        if (logBuilder == null) {
            return new DefaultLauncherLogInfo();
        } else {
            return new DefaultLauncherLogInfo(logBuilder.level, logBuilder.logTag,
                    logBuilder.tag, logBuilder.specifyTag,
                    logBuilder.id, logBuilder.msg, logBuilder.throwable);
        }
    }

    /**
     * Fields are package-private so the factory can read them directly; unset strings stay null
     * and level stays 0.
     */
    public static class LauncherLogBuilder {
        String logTag;//日志输出Tag

        String tag;//来自于{@link Element#getTag()} ,{@link Panel#getTag()}

        String id;//来自于 {@link Element#getId()},{@link Panel#getId()}

        String msg;//该错误的相关信息

        String specifyTag;//来自于 {@link Element#getSpecifyTag()}

        Throwable throwable;

        int level;//日志级别

        public LauncherLogBuilder() {
        }

        /**
         * Overwrites tag, specifyTag and id from the element, so call order matters:
         * build(e).setId("x") keeps x, while setId("x").build(e) replaces it with the element's
         * id; a null element or attribute leaves all fields untouched.
         */
        public LauncherLogBuilder build(OmcBaseElement omcBaseElement) {
            if (omcBaseElement != null) {
                Element element = omcBaseElement.getElementAttribute();
                if (element != null) {
                    tag = element.getTag();
                    specifyTag = element.getSpecifyTag();
                    id = element.getId();
                }
            }
            return this;
        }

        public LauncherLogBuilder build(IOMCBasePanel basePanel) {
            // basePanel itself must be non-null; only a null panel inside it is tolerated, and
            // specifyTag keeps whatever value it had.
            Panel panel = basePanel.getPanel();
            if (panel != null) {
                tag = panel.getTag();
                id = panel.getId();
            }
            return this;
        }

        public LauncherLogBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public LauncherLogBuilder setLevel(int level) {
            this.level = level;
            return this;
        }

        public LauncherLogBuilder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public LauncherLogBuilder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public LauncherLogBuilder setSpecifyTag(String specifyTag) {
            this.specifyTag = specifyTag;
            return this;
        }

        public LauncherLogBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LauncherLogBuilder setThrowable(Throwable throwable) {
            this.throwable = throwable;
            return this;
        }
    }
}
