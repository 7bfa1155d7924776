/*
 * Callback for a serial-port open, passing a return code either way.
 */
package com.brivelin.sxmobileterm.model;

public interface OnOpenSerialResult {
    void onSuccess(int retCode);

    void onFail(int retCode);
}
