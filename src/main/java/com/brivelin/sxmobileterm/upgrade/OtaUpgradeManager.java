/*
 * Runs a device upgrade over the DSRC link as a chain of commands on a background thread and
 * reports the outcome on the main thread. init must be called first: it sets the context used to
 * read the upgrade file from assets and creates workHandler, which upgrade posts to. The posted
 * task reopens the link, then comeIAP calls clearFlash, which calls writeFlash only when the erase
 * reply is "00". Failures go to mainHandler as UPGRADE_FAIL, and mainHandler calls the callback
 * stored by the latest upgrade call.
 */
package com.brivelin.sxmobileterm.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brivelin.sxmobileterm.dsrc.MTSdkImp;
import com.brivelin.sxmobileterm.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class OtaUpgradeManager implements IOtaUpgrde {
    private static final String TAG = "OtaUpgradeManager";
    /**
     * 对象地址
     */
    private static final String OBJECT_ADDRESS = "00400008";
    /**
     * 进入IAP模式
     */
    private static final String COME_IAP = "30";
    /**
     * 退出IAP模式
     */
    private static final String QUIT_IAP = "35";
    /**
     * 设备Flash擦除
     */
    private static final String CLEAR_FLASH = "31";
    /**
     * 设备Flash写入
     */
    private static final String WRITE_FLASH = "32";

    private static final int UPGRADE_SUCCESS = 100;
    private static final int UPGRADE_FAIL = 101;
    private Context mContext;
    /**
     * mOnUpgradeResult is read when the message is handled, not when it is sent, so a newer
     * upgrade call replaces the listener for messages still pending.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPGRADE_FAIL:
                    mOnUpgradeResult.onFail();
                    break;
                case UPGRADE_SUCCESS:
                    mOnUpgradeResult.onSuccess();
                    break;
            }
        }
    };
    private Handler workHandler;
    private OnUpgradeResult mOnUpgradeResult;
    private String mOtaFileName;

    private OtaUpgradeManager() {
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static OtaUpgradeManager INSTANCE = new OtaUpgradeManager();
    }

    public static OtaUpgradeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        HandlerThread workThread = new HandlerThread("ota_upgrade");
        workThread.start();
        // getLooper waits until the new thread has prepared its looper; if it returns null,
        // workHandler stays unset.
        Looper looper = workThread.getLooper();
        if (looper != null) {
            workHandler = new Handler(looper);
        }
    }

    /**
     * init must have run, since workHandler is posted to directly. The callback is stored before
     * the file name is checked, so a null file name throws NullPointerException but has already
     * replaced the callback.
     */
    public void upgrade(String otaFileName, OnUpgradeResult onUpgradeResult) {
        Objects.requireNonNull(onUpgradeResult, "onUpgradeResult is null");
        mOnUpgradeResult = onUpgradeResult;
        Objects.requireNonNull(otaFileName, "otaFileName is null");
        mOtaFileName = otaFileName;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The link is closed before it is opened, so each upgrade starts with a fresh
                // dsrcOpen; a negative open result fails the upgrade without sending any command.
                MTSdkImp.getInstance().dsrcClose();
                int iret = MTSdkImp.getInstance().dsrcOpen();
                if (iret < 0) {
                    mainHandler.sendEmptyMessage(UPGRADE_FAIL);
                    return;
                }
                comeIAP();
            }
        });
    }

    @Override
    public void comeIAP() {
        // The reply to the enter-IAP command is not checked; the erase step follows in every case.
        MTSdkImp.getInstance().sendData("AA01" + COME_IAP, 10);
        clearFlash();
    }

    @Override
    public void quitIAP() {
        String recvMsg = MTSdkImp.getInstance().sendData("AA01" + QUIT_IAP, 6);
    }

    @Override
    public void clearFlash() {
        String recvMsg = MTSdkImp.getInstance().sendData("AA01" + CLEAR_FLASH, 10);
        // Only the reply "00" counts as success; anything else posts UPGRADE_FAIL and stops.
        if (!"00".equals(recvMsg)) {
            mainHandler.sendEmptyMessage(UPGRADE_FAIL);
            return;
        }
        writeFlash();
    }

    @Override
    public void writeFlash() {
        // Page count is lower-case hex with at least two digits: 3 pages gives "AA013200400008" +
        // "03", 300 pages gives "12c". No pages (asset missing or unreadable) fails the upgrade.
        int pages = getFileSize();
        if (pages == 0) {
            mainHandler.sendEmptyMessage(UPGRADE_FAIL);
            return;
        }
        String command = "AA01" + WRITE_FLASH + OBJECT_ADDRESS + String.format("%02x", pages);
        String recvMsg = MTSdkImp.getInstance().sendData(command, 8);
        if ("01".equals(recvMsg)) {

        } else if ("02".equals(recvMsg)) {

        }

    }

    /**
     * Returns the asset size in 1024-byte pages, rounded up. For example, 2500 bytes is 2 full
     * pages plus a remainder, so 3. The length comes from available(), and an IOException yields
     * 0.
     */
    private int getFileSize() {
        try {
            InputStream is = mContext.getAssets().open(mOtaFileName);
            if (is != null) {
                int length = is.available();
                MyLog.d("DSRC-SDK", "length = " + length);
                int page = 0;
                if (length % 1024 == 0) {
                    page = length / 1024;
                } else {
                    page = length / 1024 + 1;
                }
                MyLog.d("DSRC-SDK", "page = " + page);
                is.close();
                return page;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
