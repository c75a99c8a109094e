/*
 * Keeps two persisted version slots, one and two, each stored as a JSON string through
 * LauncherPreferenceUtil, and chooses which slot the launcher uses, falling back to local
 * resources. Two in-memory markers drive the choice: mStrNewVersion names the slot holding the
 * newest version, and mCurrentUserFlag names the slot in use. Both markers take VERSION_1,
 * VERSION_2 or VERSION_LOCAL_RES, and neither is persisted. setUpdateVersion writes an incoming
 * version over the older slot, getNewestVersion selects the larger slot and aligns both markers to
 * it, and getLastVersion abandons the slot in use for the other one. The constructor calls init,
 * so preferences are ready before any slot is read.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.version;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.exhibition.utils.FileUtils;
import com.brirevio.www.omcsdk.launcher.launcherutils.LauncherPreferenceUtil;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.io.File;

public class LauncherVerController implements IVersionController{
    private static final String TAG = "LauncherVerController";

    public static final String VERSION_1 = "version_1";
    public static final String VERSION_2 = "version_2";
    public static final String VERSION_LOCAL_RES = "version_local_res";

    private Version mVersion;
    private Context mContext;

    /**
     * Stays null until getNewestVersion, getLastVersion or setCurrentUserFlag sets it. Null or
     * empty means no slot has been chosen yet.
     */
    private String mCurrentUserFlag;
    private String mStrNewVersion;

    public LauncherVerController(Context context) {
        // A null context is kept and handed on as null to LauncherPreferenceUtil.init.
        mContext = (context == null) ? null : context.getApplicationContext();
        init();
    }

    /**
     * Also records the winning slot in mStrNewVersion as a side effect. Versions are compared as
     * numbers, so "10" beats "9", and a tie goes to versionA. A string that Long.valueOf cannot
     * parse throws NumberFormatException, which is not caught here.
     */
    private Version compareMaxVersion(Version versionA, Version versionB) {
        if (versionA == null && versionB == null) {
            setStrNewVersion(VERSION_LOCAL_RES);
            return null;
        }
        if (versionA == null) {
            setStrNewVersion(VERSION_2);
            return versionB;
        }
        if (versionB == null) {
            setStrNewVersion(VERSION_1);
            return versionA;
        }
        String versonA = versionA.getVersion();
        String versonB = versionB.getVersion();
        Long lVerisonA = Long.valueOf(versonA);
        Long lVerisonB = Long.valueOf(versonB);
        if (lVerisonA >= lVerisonB) {
            setStrNewVersion(VERSION_1);
            return versionA;
        }
        setStrNewVersion(VERSION_2);
        return versionB;
    }

    private Version getVersionOneByXml() {
        // Returns null when the slot is empty, is not valid JSON, or lacks version, resPath or
        // versionFileName, as getVersionByStr decides.
        return LauncherVersion.getVersionByStr(LauncherPreferenceUtil.getInstance().getVersionOne());
    }

    private Version getVersionTwoByXml() {
        return LauncherVersion.getVersionByStr(LauncherPreferenceUtil.getInstance().getVersionTwo());
    }

    /**
     * Returns false, with a log entry, in two cases: the Version is missing a required field, so
     * serialization yields an empty string, or the preference write fails.
     */
    private boolean setVersionOneByXml(Version v) {
        String str = LauncherVersion.getJsonStringByVersion(v);
        if (TextUtils.isEmpty(str)) {
            LauncherLog.eLog(TAG,"VersionOne存本地失败");
            return false;
        }
        boolean ret = LauncherPreferenceUtil.getInstance().putVersionOne(str);
        if (!ret) {
            LauncherLog.eLog(TAG,"VersionOne存本地失败");
        }
        return ret;
    }

    private void setVersionOneNull() {
        // getVersionByStr reads an empty string back as null, so this empties the slot for every
        // reader.
        LauncherPreferenceUtil.getInstance().putVersionOne("");
    }

    private boolean setVersionTwoByXml(Version v) {
        String str = LauncherVersion.getJsonStringByVersion(v);
        if (TextUtils.isEmpty(str)) {
            LauncherLog.eLog(TAG,"VersionTwo存本地失败");
            return false;
        }
        boolean ret = LauncherPreferenceUtil.getInstance().putVersionTwo(str);
        if (!ret) {
            LauncherLog.eLog(TAG,"VersionTwo存本地失败");
        }
        return ret;
    }

    private void setVersionTwoNull() {
        LauncherPreferenceUtil.getInstance().putVersionTwo("");
    }

    /**
     * Leaves resource files on disk. To remove them, call deleteRes first, because after this it
     * finds no slot and so no directory.
     */
    public void clean() {
        setVersionOneNull();
        setVersionTwoNull();
        setCurrentUserFlag("");
        setStrNewVersion("");
        mVersion = null;
    }

    public boolean deleteAllRes() {
        return deleteRes(true);
    }

    public void deleteFile(File file) {
        FileUtils.deleteDirWithFile(file);
    }

    /**
     * The directory comes from slot 1's resPath, or from slot 2's if slot 1 is empty, so both
     * slots are expected to share one directory. With deleteAll set to true every entry there is
     * deleted. Otherwise, entries named after either slot's file name are kept. Returns true on
     * every path, including when nothing is stored.
     */
    public boolean deleteRes(boolean deleteAll) {
        Version version1 = getVersionOneByXml();
        Version version2 = getVersionTwoByXml();
        // A missing slot gives an empty name. Entries with empty names are kept anyway, so the
        // empty name never changes which entries survive.
        String strFileName1 = (version1 == null) ? "" : version1.getVersionFileName();
        String strFileName2 = (version2 == null) ? "" : version2.getVersionFileName();
        String filePath;
        if (version1 != null) {
            filePath = version1.getResPath();
        } else if (version2 != null) {
            filePath = version2.getResPath();
        } else {
            LauncherLog.log(Log.VERBOSE,TAG,"无保存数据");
            return true;
        }
        if (TextUtils.isEmpty(filePath)) {
            LauncherLog.log(Log.VERBOSE,TAG, " filePath  = "+filePath);
            return true;
        }
        File eleLauncher = new File(filePath);
        // listFiles returns null when the path is not a readable directory. Nothing is then
        // deleted, and true is still returned.
        File file[] = eleLauncher.listFiles();
        if (file != null) {
            for (int i = 0; (i < file.length); i++) {
                if (file[i] != null) {
                    if (deleteAll) {
                        deleteFile(file[i]);
                        LauncherLog.log(Log.VERBOSE,TAG, " file name = " + file[i].getName());
                    } else {
                        // For example, with slot names a and b, entries a and b stay and an entry
                        // c is deleted.
                        if (TextUtils.isEmpty(file[i].getName()) || (strFileName1.equals(file[i].getName()))
                                || (strFileName2.equals(file[i].getName()))) {
                            LauncherLog.log(Log.VERBOSE,TAG, " no delete file name = " + file[i].getName());
                        } else {
                            deleteFile(file[i]);
                            LauncherLog.log(Log.VERBOSE,TAG, " file name = " + file[i].getName());
                        }
                    }
                }
            }
        }

        return true;
    }

    public Context getContext() {
        return (mContext == null) ? null : mContext.getApplicationContext();
    }


    public String getCurrentUserFlag() {
        return mCurrentUserFlag;
    }


    /**
     * When the in-use flag equals the newest-slot marker, the other slot is loaded;
     * getNewestVersion always leaves the two equal. If that other slot holds a version, the in-use
     * slot is erased and the flag moves to the other slot. Both slots are erased and null is
     * returned, meaning local resources, when the flag is VERSION_LOCAL_RES, when the other slot
     * is empty, or when a slot flag differs from the marker. An empty marker, or a null or
     * unrecognised flag, defers to getNewestVersion.
     */
    @Override
    public Version getLastVersion() {//需要显示的版本。
        String str = getStrNewVersion();
        if (TextUtils.isEmpty(str)) {
            return getNewestVersion();
        }
        String flag = getCurrentUserFlag();
        if (VERSION_1.equals(flag)) {
            if (flag.equals(str)) {
                //当前使用是VERSION_1的版本号,VERSION_1所存的可能是新的版本,需返回VERSION_2的版本数据，并进行替换
                mVersion = getVersionTwoByXml();
                if (mVersion != null) {
                    // The abandoned slot is erased so that a later getNewestVersion cannot select
                    // it again.
                    setVersionOneNull();
                    setCurrentUserFlag(VERSION_2);
                    return mVersion;
                }
            }
        } else if (VERSION_2.equals(flag)) {
            if (flag.equals(str)) {
                mVersion = getVersionOneByXml();
                if (mVersion != null) {
                    setVersionTwoNull();
                    setCurrentUserFlag(VERSION_1);
                    return mVersion;
                }
            }

        } else if (!VERSION_LOCAL_RES.equals(flag)) {
            return getNewestVersion();
        }
        setVersionOneNull();
        setVersionTwoNull();
        setCurrentUserFlag(VERSION_LOCAL_RES);
        mVersion = null;
        return mVersion;
    }


    /**
     * 这个方法用来获取当前需要展示的版本号
     *
     * @return 返回当前holding的Version类型
     */
    @Override
    public Version getNewestVersion() {
        // Refreshes both markers through getNewUseVersionInfo and caches the result in mVersion.
        // Null means local resources.
        mVersion = getNewUseVersionInfo();
        return mVersion;
    }

    public String getStrNewVersion() {
        return mStrNewVersion;
    }

    public void init() {
        LauncherPreferenceUtil.getInstance().init(getContext());
    }

    /**
     * True when no slot has been chosen yet or local resources are in use.
     */
    public boolean isDefaultUpdateVersion() {
        LauncherLog.log(Log.VERBOSE,TAG,"getCurrentUserFlag = "+getCurrentUserFlag());
        return TextUtils.isEmpty(getCurrentUserFlag()) || VERSION_LOCAL_RES.equals(getCurrentUserFlag());
    }

    public boolean isUseLocalVersion() {
        LauncherLog.log(Log.VERBOSE,TAG,"getCurrentUserFlag = "+getCurrentUserFlag());
        if (VERSION_LOCAL_RES.equals(getCurrentUserFlag())) {
            return true;
        }
        return false;
    }


    public void setCurrentUserFlag(String currentUserFlag) {
        this.mCurrentUserFlag = currentUserFlag;
    }

    public void setStrNewVersion(String strNewVersion) {
        mStrNewVersion = strNewVersion;
    }

    /**
     * Stores version into a slot and records in mStrNewVersion which slot is newest afterwards.
     * True means the incoming version is now the newest stored one. A version missing its version,
     * file name or resPath is rejected before any slot is read, and a non-numeric version string
     * makes Long.valueOf throw.
     */
    public boolean setUpdateVersion(Version version) {
        if (version == null || TextUtils.isEmpty(version.getVersion()) || TextUtils.isEmpty(version.getVersionFileName()) || TextUtils.isEmpty(version.getResPath())) {
            LauncherLog.eLog(TAG, "version 更新失败，资源有问题");
            return false;
        }
        Version version1 = getVersionOneByXml();
        Version version2 = getVersionTwoByXml();
        long lNewVersion = Long.valueOf(version.getVersion());
        if (version1 == null && version2 == null) {
            LauncherLog.log(Log.VERBOSE,TAG, "version1 and version2");
            if (setVersionOneByXml(version)) {
                setStrNewVersion(VERSION_1);
            } else {
                setStrNewVersion(VERSION_LOCAL_RES);
                return false;
            }
            return true;
        }
        // With one slot empty, the new version is written there before the comparison. That slot
        // keeps it even when it is not newer and false is returned.
        if (version1 == null) {
            LauncherLog.log(Log.VERBOSE,TAG, "version1 = null");
            if (setVersionOneByXml(version)) {
                long lVersion2 = Long.valueOf(version2.getVersion());
                if (lNewVersion > lVersion2) {
                    setStrNewVersion(VERSION_1);
                    return true;
                }
            }
            setStrNewVersion(VERSION_2);
            return false;
        } else if (version2 == null) {
            LauncherLog.log(Log.VERBOSE,TAG, "version2 = null");
            if (setVersionTwoByXml(version)) {
                long lVersion1 = Long.valueOf(version1.getVersion());
                if (lNewVersion > lVersion1) {
                    setStrNewVersion(VERSION_2);
                    return true;
                }
            }
            setStrNewVersion(VERSION_1);
            return false;
        }
        long lVersion1 = Long.valueOf(version1.getVersion());
        long lVersion2 = Long.valueOf(version2.getVersion());
        LauncherLog.log(Log.VERBOSE,TAG, "lVersion1 = " + lVersion1 + " lVersion2 = " +
                lVersion2 + " lVersion = " + lNewVersion);
        // With both slots full, the older slot is overwritten only if the new version beats the
        // newer one. Example: with slot one 3 and slot two 5, version 7 replaces slot one and
        // returns true, while version 5 is refused because 5 >= 5. When the two slots are equal,
        // slot one is the one replaced.
        if (lVersion1 <= lVersion2) {
            if (lVersion2 >= lNewVersion) {
                setStrNewVersion(VERSION_2);
                LauncherLog.eLog(TAG, "version 更新失败,版本号小");
                return false;
            } else if (setVersionOneByXml(version)) {
                setStrNewVersion(VERSION_1);
                return true;
            }
            setStrNewVersion(VERSION_2);
            LauncherLog.eLog(TAG, "version 更新失败,保存失败");
            return false;
        }//lVersion1 > lVersion2
        // Mirror case: slot one is newer, so slot two is the one that may be replaced.
        if (lVersion1 >= lNewVersion) {
            setStrNewVersion(VERSION_1);
            LauncherLog.eLog(TAG, "version 更新失败,版本号小");
            return false;
        } else if (setVersionTwoByXml(version)) {
            setStrNewVersion(VERSION_2);
            return true;
        }
        setStrNewVersion(VERSION_1);
        LauncherLog.eLog(TAG, "version 更新失败,保存失败");
        return false;
    }


    /**
     * Moves the in-use flag to the newest slot, but only once some flag has been set. Before the
     * first getNewestVersion or getLastVersion call it does nothing.
     */
    public void updateCurrentFlag() {
        if (!TextUtils.isEmpty(getCurrentUserFlag())) {
            setCurrentUserFlag(getStrNewVersion());
            LauncherLog.log(Log.VERBOSE,TAG,"CurrentUserFlag = "+getCurrentUserFlag());
        }
    }

    /**
     * Unlike getNewestVersion, this does not cache into mVersion. LauncherVersion does not
     * override equals, so the checks below match by identity. compareMaxVersion returns one of its
     * own arguments, so the winner is recognised by which object it is.
     */
    public Version getNewUseVersionInfo() {
        Version version1 = getVersionOneByXml();
        Version version2 = getVersionTwoByXml();
        Version version = compareMaxVersion(version1, version2);
        // Together with compareMaxVersion, this leaves mCurrentUserFlag equal to mStrNewVersion,
        // which is the state getLastVersion checks before falling back.
        if (version == null) {
            setCurrentUserFlag(LauncherVerController.VERSION_LOCAL_RES);
        } else {
            if (version1 != null && version.equals(version1)) {
                setCurrentUserFlag(LauncherVerController.VERSION_1);
            } else if (version2 != null && version.equals(version2)) {
                setCurrentUserFlag(LauncherVerController.VERSION_2);
            } else {
                LauncherLog.log(Log.VERBOSE,TAG, "比较出错");
                setCurrentUserFlag(LauncherVerController.VERSION_LOCAL_RES);
                version = null;
            }

        }
        LauncherLog.log(Log.VERBOSE,TAG,"getCurrentUserFlag = "+getCurrentUserFlag());
        return version;
    }

}
