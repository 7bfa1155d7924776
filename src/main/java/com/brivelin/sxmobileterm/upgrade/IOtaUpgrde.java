/*
 * Declares the upgrade steps: setup with a context, entering and leaving IAP mode, then erasing
 * and writing device flash.
 */
package com.brivelin.sxmobileterm.upgrade;

import android.content.Context;

public interface IOtaUpgrde {
    /**
     * 初始化工作
     */
    void init(Context context);

    /**
     * 进入IAP模式
     */
    void comeIAP();

    /**
     * 退出IAP模式
     */
    void quitIAP();

    /**
     * 设备Flash擦除
     */
    void clearFlash();

    /**
     * 设备Flash写入
     */
    void writeFlash();
}
