/*
 * Captures the device's logcat output into a file on a background thread. startCatchLog starts a
 * thread only when no instance is recorded. run clears the logcat buffer, starts a "logcat -v
 * time" process, writes build info to logcat, and then appends every output line to a timestamped
 * file in a "systemLog" folder under LogConfig's path. stopCatchLog destroys that process, which
 * ends the read loop. The finally block then closes the streams and clears instance, so a later
 * start can begin a new capture. Setting the static open flag to false turns both start and stop
 * into no-ops.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogReader extends Thread {
    public static final String TAG = "LogReader";
    public static final String LOG_ROOT_PATH = "systemLog";
    public static boolean open = true;

    private BufferedReader mReader = null;
    private static Process mLogcatProc = null;
    private static LogReader instance = null;

    public static void startCatchLog() {
        if (!open) return;

        if (instance == null) {
            instance = new LogReader();
            instance.start();
        }
    }

    public static void stopCatchLog() {
        if (!open) return;

        // Destroying logcat ends its output stream, so the read loop in run stops and its finally
        // block runs.
        if (null != LogReader.mLogcatProc) {
            LogReader.mLogcatProc.destroy();
            LogReader.mLogcatProc = null;
        }
    }

    @Override
    public void run() {
        Log.i(TAG, "log reader(catcher) is running..---------------------------");
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            // Clearing the buffer first means the file starts with output produced from this point
            // on.
            Runtime.getRuntime().exec("logcat -c");//清除以前的旧日志
            // The process is kept in a static field so that stopCatchLog can reach it from another
            // thread; -v time puts a date and time on each line.
            mLogcatProc = Runtime.getRuntime().exec("logcat -v time");//以 time 格式启动 logcat
            mReader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));
            // This runs after logcat has started, so these build-info lines appear in the captured
            // stream near its start.
            logSystemInfo();
            //new file to save log info
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
            String timestamp = simpleDateFormat.format(new Date());
            // Names have one-second resolution, so two captures started within the same second
            // write into the same file, which is opened in append mode below.
            String logName = timestamp+".log";

            String path = LogConfig.getInstance().getLogFilePath() + File.separator + LOG_ROOT_PATH;
            Log.d(TAG, "log path:" + path);
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path + File.separator + logName);
            //限制logcat的文件大小不能超过10M
            if (file.exists() && isFileSizeOutof10M(file)) {
                file.delete();
            }

            //文件仍存在时打印其大小
            if (file.exists()) {
                long len = file.length();
                System.out.println("log file size is :" + FormatFileSize(len));
            }
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            String line = null;
            // readLine blocks until logcat prints a line; flushing after each line keeps the file
            // current if the process dies.
            while ((line = mReader.readLine()) != null) {
                bw.append(line);
                bw.newLine();
                bw.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i(TAG, "Log reader(catcher) and bufferwriter has closed. ------------------");
            try {
                if (mReader != null) {
                    mReader.close();
                    mReader = null;
                }
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This runs after a normal end and after an exception, so startCatchLog can launch a
            // new thread afterwards.
            instance = null;
        }
    }

    /**
     * Thresholds are powers of 1024: 512 gives "512.00B" and 1536 gives 1536 / 1024 = "1.50K".
     */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static boolean isFileSizeOutof10M(File file) throws Exception{
        if(file==null)return false;

        long len = file.length();
        // 10 * 1024 * 1024 = 10485760 bytes; a file of exactly that size counts as too large.
        if(len>=10*1024*1024){//10M
            return true;
        }
        return false;
    }

    //记录系统信息到log，如os,硬件等信息
    public static void logSystemInfo(){
        Date date = new Date(System.currentTimeMillis());
        Log.w( "system", "New Start $$$$$$$$$$$$$$###########   " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date) + "############$$$$$$$$$$$$$$$");
        Log.w("system", "android.os.Build.BOARD:" + android.os.Build.BOARD);
        Log.w("system", "android.os.Build.DEVICE:" + android.os.Build.DEVICE);
        Log.w("system", "android.os.Build.MANUFACTURER:" + android.os.Build.MANUFACTURER);
        Log.w("system", "android.os.Build.MODEL:" + android.os.Build.MODEL);
        Log.w("system", "android.os.Build.PRODUCT:" + android.os.Build.PRODUCT);

        Log.w("system", "android.os.Build.VERSION.CODENAME:" + android.os.Build.VERSION.CODENAME);
        Log.w("system", "android.os.Build.VERSION.RELEASE:" + android.os.Build.VERSION.RELEASE);
    }

}
