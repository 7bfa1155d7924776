/*
 * A lazily created singleton that prepares an app-specific logs directory and starts or stops one
 * LogDumper for the current process. start does nothing while a dumper is active. stop asks the
 * dumper to end and drops the reference, so a later start creates a fresh one.
 */
package com.brivelin.term;

import android.content.Context;

import com.brivelin.sxmobileterm.utils.MyLog;

import java.io.File;

public class LogcatHelper {
    private static final String TAG = "LogcatHelper";
    private static LogcatHelper INSTANCE = null;
    private static String PATH_LOGCAT;
    private LogDumper mLogDumper = null;

    /**
     * 获取LogcatHelper实例
     */
    public static LogcatHelper getInstance(Context context) {
        // Later calls ignore their context; the log path comes from the first call.
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    private LogcatHelper(Context context) {
        init(context);
    }

    private void init(Context context) {
        PATH_LOGCAT = context.getExternalFilesDir("logs").getAbsolutePath();
        File file = new File(PATH_LOGCAT); //若日志文件夹不存在则创建
        if (!file.exists()) {
            file.mkdirs();

            MyLog.e(TAG, "创建文件夹");
        }
        MyLog.e(TAG, "PATH_LOGCAT==" + PATH_LOGCAT);
    }

    public void start() {
        if (mLogDumper == null) {
            // The current process ID is passed as text so LogDumper can match it inside logcat
            // lines.
            mLogDumper = new LogDumper(String.valueOf(android.os.Process.myPid()), PATH_LOGCAT);
            mLogDumper.start();
        }
    }

    public void stop() {
        if (mLogDumper != null) {
            mLogDumper.stopLogs();
            mLogDumper = null;
        }
    }
}
