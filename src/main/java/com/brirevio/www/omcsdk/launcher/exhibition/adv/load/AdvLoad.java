/*
 * Loads advertisement versions either from the local cache or by downloading a zip, and in both
 * cases reads the unpacked config file and parses it with AdvDataAnalysis. loadLocalRes takes an
 * existing version, checks its end time and config path, reads the config file, and calls back
 * with the filled version or null. loadNetworkRes builds a new version from the server bean in the
 * cache slot opposite the current one. It downloads and unpacks the zip there, parses the config,
 * saves the formatted version through the helper, and reports success only if that save succeeds.
 * Every failure path reports null to the callback.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.helper.IAdvCacheConfigurationHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.DownLoadFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.HttpZipLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.IFileLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.IHttpLoad;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public final class AdvLoad implements IAdvLoad<IAdvShowData> {
    private static final String TAG = "AdvLoad";
    private static final String ZIP_PATH = "omcAdv/zip/";

    /**
     * Reads text files asynchronously; its callbacks return the path they read, so each callback
     * compares it with the path it requested.
     */
    private final IFileLoad<String> mIFileLoad = DownLoadFactory.getFileLoad();
    private final IHttpLoad<String> mIHttpLoad;
    private final IAdvCacheConfigurationHelper mIAdvCacheConfigurationHelper;
    private IAdvDataAnalysis<IAdvShowData> mIAdvDataAnalysis;

    public AdvLoad(IAdvCacheConfigurationHelper helper) {
        mIAdvDataAnalysis = new AdvDataAnalysis();
        mIAdvCacheConfigurationHelper = helper;
        // Zip downloads land under ZIP_PATH plus the helper's path flag, keeping each helper's
        // archives in their own directory.
        mIHttpLoad = DownLoadFactory.getHttpZipLoad(ZIP_PATH + mIAdvCacheConfigurationHelper.getPathFlag(), "");
        // The analyser must share this helper because it resolves cache paths through it.
        mIAdvDataAnalysis.addAdvCacheConfigurationHelper(mIAdvCacheConfigurationHelper);
    }

    @Override
    public void loadLocalRes(final IAdvVersion<IAdvShowData> version,
                             final OnAdvLoadCallback<IAdvShowData> callback) {
        if (version == null) {
            AdvLog.e(TAG, "loadLocalRes version = null");
            // The callback is required here; a null version is reported as a load failure right
            // away.
            callback.onCallback(this, null);
            return;
        }
        // The config file sits inside the version's cache directory, which is chosen by the
        // version's first-path flag.
        final String configFilePath = mIAdvCacheConfigurationHelper.getVersionCacheConfigFilePath(mIAdvCacheConfigurationHelper.getVersionCacheFilePath(version.isFirstFilePath()));

        boolean isFilePath = checkFileParams(version, configFilePath);
        if (!isFilePath) {
            callback.onCallback(this, null);
            return;
        }
        AdvLog.e(TAG, " configFilePath = " + configFilePath);
        mIFileLoad.loadFile(configFilePath, new IFileLoad.OnFileLoadCallback<String>() {
            @Override
            public void onFileLoadCallback(IFileLoad load, String filePath, String content) {
                AdvLog.e(TAG, "onFileLoadCallback");
                // A callback for a different file than the one requested is treated as a failure.
                final boolean equals = configFilePath.equals(filePath);
                if (equals) {
                    IAdvVersion<IAdvShowData> iAdvVersion = mIAdvDataAnalysis.analysis(version, content);
                    if (iAdvVersion == null) {
                        // A local config that cannot be parsed overwrites the saved version record
                        // with an empty string before the null result is reported.
                        mIAdvCacheConfigurationHelper.saveVersion("");
                    }

                    callback.onCallback(AdvLoad.this, iAdvVersion);
                } else {
                    AdvLog.e(TAG, "loadLocalRes configFilePath 不一致" + configFilePath + " " + filePath);
                    callback.onCallback(AdvLoad.this, null);
                }
            }
        });
    }

    @Override
    public void loadNetworkRes(final IAdvVersion<IAdvShowData> version, IAdvertisementsBean bean, final OnAdvLoadCallback<IAdvShowData> callback) {
        final Context context = mIAdvCacheConfigurationHelper.getContext();
        // A new object is always used, so the caller's current version is not changed by a
        // download.
        final IAdvVersion<IAdvShowData> loadVersion = AdvBeanFactory.getAdvVersion();
        loadVersion.setEndTime(bean.getEndTime());
        loadVersion.setMD5(bean.getMd5());
        loadVersion.setVersion(bean.getVersion());
        if (version != null) {
            // Choosing the opposite slot (current true gives false) writes the download beside the
            // version in use; with no current version, the fresh object's default flag is kept.
            loadVersion.setIsFirstFilePath(!version.isFirstFilePath());
        }

        final String filePath = mIAdvCacheConfigurationHelper.getVersionCacheFilePath(loadVersion.isFirstFilePath());
        final String url = bean.getUrl();
        // The end time is checked last, after context, path and URL.
        boolean isParams = checkNetworkParams(loadVersion, context, url, filePath);
        if (!isParams) {
            callback.onCallback(this, null);
            return;
        }
        HttpZipLoad.HttpZipBuilder builder = getZipBuilder(context, url, filePath);
        builder.setDownloadCall(new HttpDownload.OMCDownloadInterCall<String>() {
            @Override
            public void onResponse(OMCHttpCall call, final String dataFilePath) {
                // The download must report the same directory that was requested; otherwise the
                // received files are deleted and null is reported.
                final boolean equals = filePath.equals(dataFilePath);
                if (equals) {
                    AdvLog.e(TAG, "dataFilePath = " + dataFilePath);
                    final String advConfigFilePath = mIAdvCacheConfigurationHelper.getVersionCacheConfigFilePath(dataFilePath);
                    // An empty config path derived from the download means the zip did not yield a
                    // usable layout.
                    if (TextUtils.isEmpty(advConfigFilePath)) {
                        if (callback != null) {
                            callback.onCallback(AdvLoad.this, null);
                        }
                        AdvLog.e(TAG, " 加载zip包失败, advConfigFilePath " + advConfigFilePath);
                    } else {
                        mIFileLoad.loadFile(advConfigFilePath, new IFileLoad.OnFileLoadCallback<String>() {
                            @Override
                            public void onFileLoadCallback(IFileLoad load, String filePath, String content) {
                                final boolean equals = filePath.equals(advConfigFilePath);
                                if (equals) {
                                    // Parsing fills loadVersion itself, so iAdvVersion is either
                                    // that object or null.
                                    IAdvVersion<IAdvShowData> iAdvVersion = mIAdvDataAnalysis.analysis(loadVersion, content);
                                    if (iAdvVersion == null) {
                                        try {
                                            // The unpacked data is deleted when its config cannot
                                            // be parsed. A delete failure is only logged, and the
                                            // callback still receives null.
                                            FileIOUtil.deleteFile(dataFilePath, false);
                                        } catch (Exception e) {
                                            AdvLog.e(TAG, "delete fail , dataFilePath " + dataFilePath);
                                        }

                                        callback.onCallback(AdvLoad.this, null);
                                    } else {
                                        String versionData = AdvBeanFactory.getAdvVersionFormatString(iAdvVersion);
                                        // Success is reported only once the formatted version
                                        // string is saved, so callers never get a version that the
                                        // helper has not recorded.
                                        boolean isSave = mIAdvCacheConfigurationHelper.saveVersion(versionData);
                                        if (isSave) {
                                            AdvLog.e(TAG, "保存成功 ");
                                            callback.onCallback(AdvLoad.this, iAdvVersion);
                                        } else {
                                            callback.onCallback(AdvLoad.this, null);
                                        }
                                    }
                                } else {
                                    AdvLog.e(TAG, "loadFile filePath 不一致" + filePath + " " + dataFilePath);
                                    callback.onCallback(AdvLoad.this, null);
                                }
                            }
                        });
                    }
                } else {
                    try {
                        FileIOUtil.deleteFile(dataFilePath, false);
                    } catch (Exception e) {
                        AdvLog.e(TAG, "delete2 fail , dataFilePath " + dataFilePath);
                    }
                    AdvLog.e(TAG, "loadLocalRes filePath 不一致" + filePath + " " + dataFilePath);
                    callback.onCallback(AdvLoad.this, null);
                }
            }

            @Override
            public void onError(OMCHttpCall call, OMCError e) {
                AdvLog.e(TAG, "" + (e != null ? e.toString() : null));
                callback.onCallback(AdvLoad.this, null);
            }
        }).setMD5(bean.getMd5());
        mIHttpLoad.downloadZip(builder);
    }

    /**
     * A custom file path is enabled so the zip unpacks into the chosen cache slot instead of a
     * default location.
     */
    private HttpZipLoad.HttpZipBuilder getZipBuilder(Context context, String url, String filePath) {
        return new HttpZipLoad.HttpZipBuilder()
                .setContext(context)
                .setSupportCustomFilePath(true)
                .setUrl(url)
                .setFilePath(filePath);
    }

    /**
     * Rejects a version that has expired or has no end time, and an empty config path.
     */
    private boolean checkFileParams(IAdvVersion<IAdvShowData> version, String filePath) {
        if (!version.checkEndTime()) {
            AdvLog.e(TAG, "checkFileParams checkEndTime " + version.getEndTime());
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            AdvLog.e(TAG, "checkFileParams filePath " + filePath);
            return false;
        }
        return true;
    }

    /**
     * Requires a context, a non-empty target path and URL, and a version whose end time has not
     * passed.
     */
    private boolean checkNetworkParams(IAdvVersion<IAdvShowData> version,
                                       Context context,
                                       String url,
                                       String filePath) {
        if (context == null) {
            AdvLog.e(TAG, "checkNetworkParams context " + context);
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            AdvLog.e(TAG, "checkNetworkParams filePath " + filePath);
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            AdvLog.e(TAG, "checkNetworkParams url " + url);
            return false;
        }
        if (!version.checkEndTime()) {
            AdvLog.e(TAG, "checkNetworkParams checkEndTime " + version.getEndTime());
            return false;
        }
        return true;
    }
}
