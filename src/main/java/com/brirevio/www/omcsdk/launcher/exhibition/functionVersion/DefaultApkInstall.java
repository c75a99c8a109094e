/*
 * Installs an apk by copying it into a PackageInstaller session and committing the session with a
 * broadcast PendingIntent addressed to this app. One static receiver handles the status
 * broadcasts. It is registered on the first install and shared by every instance. It ignores any
 * broadcast without this process's random token. When the installer reports that user action is
 * pending, it starts the confirmation activity the system supplied. loadError only shows a short
 * toast.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkInstall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Installs a downloaded apk through the system package installer: the file is written into an
 * install session and committed. When the system asks the user to confirm, its confirmation
 * screen is started.
 */
public class DefaultApkInstall implements IApkInstall {
    private static final String TAG = "DefaultApkInstall";
    public static final String ACTION_INSTALL_STATUS = "com.brirevio.www.omcsdk.action.APK_INSTALL_STATUS";
    private static final String EXTRA_INSTALL_TOKEN = "com.brirevio.www.omcsdk.extra.INSTALL_TOKEN";
    /**
     * Generated once per process. The receiver compares it with the extra carried by the commit
     * intent, so it acts only on broadcasts built by loadInstall.
     */
    private static final String INSTALL_TOKEN = UUID.randomUUID().toString();

    public DefaultApkInstall() {
    }

    @Override
    public void loadInstall(Context context, String apkFilePath) {
        // A null context, an empty path, or a path that is not an existing regular file is logged
        // and rejected before any session is created.
        if (context == null || TextUtils.isEmpty(apkFilePath) || !new File(apkFilePath).isFile()) {
            LogUtil.e(TAG, "loadInstall 参数错误 apkFilePath = " + apkFilePath);
            return;
        }
        // The installer, the receiver and the PendingIntent all use the application context, so
        // none of them holds on to the caller's component.
        final Context appContext = context.getApplicationContext();
        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            session = installer.openSession(sessionId);
            File apk = new File(apkFilePath);
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite(apk.getName(), 0, apk.length())) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // fsync persists the written bytes in the session before commit is called.
                session.fsync(out);
            }
            // Registered before commit, so the status broadcast that commit triggers already has a
            // receiver.
            registerStatusReceiver(appContext);
            // setPackage restricts delivery of the status broadcast to this app.
            Intent intent = new Intent(ACTION_INSTALL_STATUS).setPackage(appContext.getPackageName())
                    .putExtra(EXTRA_INSTALL_TOKEN, INSTALL_TOKEN);
            // From API 31 a PendingIntent must declare its mutability. It is mutable here so the
            // installer can add EXTRA_STATUS and the other result extras when it fires.
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            // The session id is used as the request code, so each session gets its own
            // PendingIntent rather than updating another session's.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, sessionId, intent, flags);
            session.commit(pendingIntent.getIntentSender());
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "安装apk失败 " + apkFilePath, e);
            // An IO or runtime failure abandons the session, discarding partly written data.
            // session is still null if createSession or openSession threw.
            if (session != null) {
                session.abandon();
            }
        } finally {
            // The local handle is closed on every path, including after a successful commit.
            if (session != null) {
                session.close();
            }
        }
    }

    @Override
    public void loadError(Context context) {
        // A null context shows nothing.
        if (context != null) {
            Toast.makeText(context, R.string.apk_download_hint_1, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by all instances and set only inside the synchronized method below, so at most one
     * receiver is registered per process.
     */
    private static BroadcastReceiver sStatusReceiver;

    /**
     * 安装结果：需要用户确认时打开系统的确认界面
     */
    private static synchronized void registerStatusReceiver(Context appContext) {
        if (sStatusReceiver != null) {
            return;
        }
        sStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!INSTALL_TOKEN.equals(intent.getStringExtra(EXTRA_INSTALL_TOKEN))) {
                    return;
                }
                // A missing status extra counts as failure and is only logged.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (confirm != null) {
                        // NEW_TASK is needed because the activity is started from the receiver's
                        // context, not from an activity.
                        confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(confirm);
                    }
                } else {
                    LogUtil.i(TAG, "install status = " + status + " " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_INSTALL_STATUS);
        // From API 33 a receiver registered at runtime must declare whether it is exported. Not
        // exported keeps other apps from delivering to it.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(sStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(sStatusReceiver, filter);
        }
    }
}
