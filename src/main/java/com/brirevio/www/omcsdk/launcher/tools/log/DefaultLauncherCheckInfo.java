/*
 * Holds the identity of a checked item and of its enclosing parent (class tag, launcher tag and id
 * for each), plus a source file path, all fixed at construction, and renders them into a
 * multi-line diagnostic message. Both strLog overloads start from the StringBuilder returned by
 * LauncherCheckLog.processMsg(), append a fixed header block, then the caller's error reason and
 * correct-use text, and close with an end marker. Only the three-argument form can add key/value
 * data and return early on the debug flag.
 */
package com.brirevio.www.omcsdk.launcher.tools.log;

import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;

import java.util.Map;

public class DefaultLauncherCheckInfo implements LauncherCheckInfo {
    /**
     * Any of the seven values may be null; strLog prints currentId and the parent fields only when
     * they are non-null, while classTag and launcherTag are always printed.
     */
    private final String classTag;

    private final String launcherTag;

    private final String currentId;

    private final String parentClassTag;

    private final String parentLauncherTag;

    private final String parentId;

    private final String filePath;//数据来源的文件路径

    public DefaultLauncherCheckInfo(String classTag, String launcherTag, String currentId, String parentClassTag,
                                    String parentLauncherTag, String parentId, String filePath) {
        this.classTag = classTag;
        this.launcherTag = launcherTag;
        this.currentId = currentId;
        this.parentClassTag = parentClassTag;
        this.parentLauncherTag = parentLauncherTag;
        this.parentId = parentId;
        this.filePath = filePath;
    }

    public String getClassTag() {
        return classTag;
    }

    public String getCurrentId() {
        return currentId;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public String getLauncherTag() {
        return launcherTag;
    }

    @Override
    public String getParentClassTag() {
        return parentClassTag;
    }

    @Override
    public String getParentId() {
        return parentId;
    }

    @Override
    public String getParentLauncherTag() {
        return parentLauncherTag;
    }

    @Override
    public String strLog(String errorReason, String correctUse, Map<String, String> dataMap) {
        // When LauncherCheckLog.debug is false no message is built and the empty string is
        // returned, so callers must tolerate an empty result.
        if (!LauncherCheckLog.debug) {
            return "";
        }
        StringBuilder strBuild = LauncherCheckLog.processMsg();

        // classTag and launcherTag are appended unconditionally, so a null value appears as the
        // text null, which is how StringBuilder.append renders null.
        strBuild.append("\n[ ==From Class == ] { ");
        strBuild.append(classTag);
        strBuild.append(" }\n");

        strBuild.append("\n[ ==From LauncherTag == ] { ");
        strBuild.append(launcherTag);
        strBuild.append(" }\n");

        // Each optional section below is emitted only for a non-null value, so a top-level item
        // with no parent produces just the two header sections.
        if (currentId != null) {
            strBuild.append("\n[ == Current 控件 Id == ] { ");
            strBuild.append(currentId);
            strBuild.append(" }\n");
        }

        if (parentClassTag != null) {
            strBuild.append("\n[ ==From ParentClass == ] { ");
            strBuild.append(parentClassTag);
            strBuild.append(" }\n");
        }

        if (parentLauncherTag != null) {
            strBuild.append("\n[ == 该错误来自上级tag == ] { ");
            strBuild.append(parentLauncherTag);
            strBuild.append(" }\n");
        }

        if (parentId != null) {
            strBuild.append("\n[ == Contain该错误元素的控件Id == ] { ");
            strBuild.append(parentId);
            strBuild.append(" }\n");
        }
        strBuild.append("[ ==ErrorReason== ] { ");
        strBuild.append(errorReason);
        strBuild.append("}\n");

        strBuild.append("[ ==CorrectUse== [ { ");
        strBuild.append(correctUse);
        strBuild.append("}\n");

        // The data section is skipped for a null or empty map; otherwise each entry becomes key =
        // value followed by two spaces, e.g. {w=10, h=20} yields w = 10  h = 20 in the map's
        // iteration order.
        if (dataMap != null && dataMap.size() > 0) {
            strBuild.append("[==DataValue==] { ");
            for (Map.Entry<String, String> item : dataMap.entrySet()) {
                if (item != null) {
                    strBuild.append(item.getKey());
                    strBuild.append(" = ");
                    strBuild.append(item.getValue());
                    strBuild.append("  ");
                }
            }
            strBuild.append("} .\n");
        }
        strBuild.append("[###########end#################]");
        return strBuild.toString();
    }

    @Override
    public String strLog(String errorReason, String correctUse) {
        // Same layout as the three-argument overload minus the data section, but this overload
        // does not consult LauncherCheckLog.debug, so it always returns a full message.
        StringBuilder strBuild = LauncherCheckLog.processMsg();

        strBuild.append("\n[ ==From Class == ] { ");
        strBuild.append(classTag);
        strBuild.append(" }\n");

        strBuild.append("\n[ ==From LauncherTag == ] { ");
        strBuild.append(launcherTag);
        strBuild.append(" }\n");

        if (currentId != null) {
            strBuild.append("\n[ == Current 控件 Id == ] { ");
            strBuild.append(currentId);
            strBuild.append(" }\n");
        }

        if (parentClassTag != null) {
            strBuild.append("\n[ ==From ParentClass == ] { ");
            strBuild.append(parentClassTag);
            strBuild.append(" }\n");
        }

        if (parentLauncherTag != null) {
            strBuild.append("\n[ == 该错误来自上级tag == ] { ");
            strBuild.append(parentLauncherTag);
            strBuild.append(" }\n");
        }

        if (parentId != null) {
            strBuild.append("\n[ == Contain该错误元素的控件Id == ] { ");
            strBuild.append(parentId);
            strBuild.append(" }\n");
        }

        strBuild.append("[ ==ErrorReason== ] { ").append(errorReason).append("}\n");
        strBuild.append("[ ==CorrectUse== [ { ").append(correctUse).append("}\n");
        strBuild.append("[###########end#################]");
        return strBuild.toString();
    }
}
