/*
 * Singleton factory for the shared IDsrc: true gives GbDsrcBusinesss.getInstance() and false gives
 * DsrcBusinesss.getInstance().
 */
package com.brivelin.sxmobileterm.dsrc;

import com.brivelin.sxmobileterm.utils.MyLog;

public class RsuFactoryImp implements RsuFactory {
    private static final String TAG = "RsuFactoryImp";

    private RsuFactoryImp() {
    }

    public static RsuFactoryImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loaded on the first getInstance call, so the factory is built once, lazily, and class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static RsuFactoryImp INSTANCE = new RsuFactoryImp();
    }

    @Override
    public IDsrc createRsu(boolean opposite) {
        MyLog.i(TAG, "createRsu agreementType " + opposite);
        if (opposite) {
            return GbDsrcBusinesss.getInstance();
        }
        return DsrcBusinesss.getInstance();
    }
}
