/*
 * Builds check-log records that chain each control to its parent, so a log can name where a bad
 * value came from.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

/**
 * 生产校验日志信息的工厂类
 */
public class LauncherCheckFactory {

    /**
     * @return 第一个上级信息，没有时为null
     */
    public static LauncherParentParam getLauncherParentParam(LauncherParentParam... parents) {
        // A null or empty varargs array gives null; parents past the first are ignored.
        if (parents == null || parents.length == 0) {
            return null;
        }
        return parents[0];
    }

    /**
     * 当前控件的校验信息，上级的class、tag、id记为当前控件的parent信息
     */
    public static LauncherCheckInfo getLauncherCheckLog(LauncherParentParam parent, String classTag, String launcherTag, String id) {
        if (parent == null) {
            // With no parent, the parent class, tag, id and file path are all null.
            return new DefaultLauncherCheckInfo(classTag, launcherTag, id, null, null, null, null);
        }
        // A parent that is itself a check record passes its own class, tag, id and file path as
        // the parent fields; any other parent passes its stored parent fields through.
        if (parent instanceof DefaultLauncherCheckInfo) {
            DefaultLauncherCheckInfo info = (DefaultLauncherCheckInfo) parent;
            return new DefaultLauncherCheckInfo(classTag, launcherTag, id, info.getClassTag(),
                    info.getLauncherTag(), info.getCurrentId(), info.getFilePath());
        }
        return new DefaultLauncherCheckInfo(classTag, launcherTag, id, parent.getParentClassTag(),
                parent.getParentLauncherTag(), parent.getParentId(), parent.getFilePath());
    }
}
