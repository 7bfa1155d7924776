/*
 * Callback reporting whether an upgrade ended in success or failure.
 */
package com.brivelin.sxmobileterm.upgrade;

public interface OnUpgradeResult {
    /**
     * 升级结果成功
     */
    void onSuccess();

    /**
     * 升级结果失败
     */
    void onFail();
}
