/*
 * Reports an outcome: result data through onSuccess, an error message through onFail.
 */
package com.brivelin.sxmobileterm.dsrc;

public interface DsrcCallBack {
        void onSuccess(String data);
        void onFail(String msg);
    }
