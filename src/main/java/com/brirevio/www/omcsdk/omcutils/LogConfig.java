/*
 * Holds process-wide logging settings in a single lazily built instance: the log directory, an
 * on/off flag and a Printer. The constructor defaults the directory to a "log" folder on external
 * storage, and init(context) moves it to the app's private files directory. LogReader reads the
 * path when its capture thread starts, so init or setLogFilePath must run before that to take
 * effect.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.os.Environment;

import com.brirevio.www.xlog.printer.Printer;

import java.io.File;

public class LogConfig {

    private static final String TAG = "LogConfig";

    /* 保存log的路径 */
    private String logFilePath;
    private boolean isLogging;

    private Printer printer;

    private LogConfig() {
        logFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "log";
    }

    public static LogConfig getInstance() {
        return Holder.instance;
    }

    /**
     * Holder is initialized only on the first getInstance call, and class initialization runs
     * once, so concurrent first calls share one instance.
     */
    private static final class Holder {
        private static final LogConfig instance = new LogConfig();
    }

    public void init(Context context) {
        logFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "log";
    }

    public boolean isLogging() {
        return isLogging;
    }

    public void setLogging(boolean logging) {
        isLogging = logging;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public Printer getPrinter() {
        return printer;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }
}
