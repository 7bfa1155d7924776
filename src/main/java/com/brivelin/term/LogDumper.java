/*
 * A background thread that copies logcat lines containing a given process ID into a date-named
 * text file. The constructor opens that file for appending and creates it when absent. run reads
 * the log process line by line until stopLogs clears the volatile flag or the stream ends. The
 * finally block destroys the process and closes both the reader and the file, so one instance
 * writes one session.
 */
package com.brivelin.term;

import com.brivelin.sxmobileterm.utils.MyLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogDumper extends Thread {
    private static final String TAG = "LogDumper";
    private String mPID;
    private Process mProcess;
    private BufferedReader mReader;
    /**
     * volatile, so the value set by stopLogs from another thread is seen by the reading loop.
     */
    private volatile boolean mRunning = true;

    private FileOutputStream out;

    /**
     * @param pid 需要过滤进程的ID
     * @param dir 该日志需要保存的路径
     */
    public LogDumper(String pid, String dir) {
        mPID = pid;
        try {
            // The name comes from getFileName, so all runs on the same day append to one file.
            File file = new File(dir, getFileName() + ".txt");
            if (!file.exists()) {
                file.createNewFile();
                MyLog.e(TAG, "LogDumper 创建文件");
            }
            // If anything here throws, out stays null and run writes nothing.
            out = new FileOutputStream(file, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLogs() {

        mRunning = false;
    }

    @Override
    public void run() {
        try {
            mProcess = Runtime.getRuntime().exec("logcat"+ " | " +"grep \"(" + mPID + ")\"");
            mReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()), 1024);

            String line = null;

            // readLine blocks, so stopLogs takes effect only when the next line arrives or the
            // stream ends.
            while (mRunning && (line = mReader.readLine()) != null) {
                if (!mRunning) {
                    break;
                }
                if (line.length() == 0) {
                    continue;
                }
                // Only lines containing the PID text are written, each with its newline added
                // back.
                if (out != null && line.contains(mPID)) {
                    out.write((line + "\n").getBytes());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mProcess != null) {
                mProcess.destroy();
                mProcess = null;
            }

            if (mReader != null) {
                try {
                    mReader.close();
                    mReader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }
        }
    }

    /**
     * 根据日期生成文件名
     *
     * @return 格式为yyyy-MM-dd的日期
     */
    public String getFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
        String str = sdf.format(new Date( System.currentTimeMillis()));
        MyLog.e(TAG,"getFileName date "+str);
        return str;
    }
}
