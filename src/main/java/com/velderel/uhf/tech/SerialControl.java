/*
 * Forwards serial and UHF operations to one of two backends: a SerialManager given at
 * construction, or an IUhfAdapter service called remotely. Each operation tries the SerialManager
 * first and otherwise the adapter, where a RemoteException is only printed and value-returning
 * calls then yield -1. On the SerialManager path, readPort, writePort and sendBreak use the
 * descriptor mFD that open stores, so open has to run first there; the adapter path keeps no
 * descriptor in this class.
 */
package com.velderel.uhf.tech;

import android.hardware.SerialManager;
import android.os.RemoteException;

import com.velderel.uhf.IUhfAdapter;

public class SerialControl {
    /**
     * Set only by the SerialManager constructor; whenever it is non-null it takes precedence over
     * mAdapter in every method.
     */
    SerialManager mAdapterR;
    private IUhfAdapter mAdapter;
    /**
     * Holds the openEx result; it stays -1 until open runs on the SerialManager path and is passed
     * as is to read, write and sendBreak.
     */
    int mFD = -1;
    String TAG = "SerialControl";

    /**
     * A null argument throws IllegalArgumentException, so an instance built here always has a
     * SerialManager.
     */
    public SerialControl(SerialManager context) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "context not associated with any application (using a mock context?)");
        } else {
            mAdapterR = context;
        }
    }

    /**
     * A null service throws as well, so an instance built here always has an adapter.
     */
    public SerialControl(IUhfAdapter service) {
        if (service == null) {
            throw new IllegalArgumentException(
                    "context not associated with any application (using a mock context?)");
        }
        mAdapter = service;
    }

    public int transfer(byte[] txdata, int txoffset, int txlen, byte[] rxdata,
            int rxoffset, int rxlen) {

        // transfer and uhfTransfer pass the same arguments to different backend methods and return
        // the backend's value unchanged.
        if (mAdapterR != null) {
            return mAdapterR.transferUhf(txdata, txoffset, txlen, rxdata, rxoffset, rxlen);
        } else {
            try {
                return mAdapter.transfer(txdata, txoffset, txlen, rxdata, rxoffset, rxlen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public int uhfTransfer(byte[] txdata, int txoffset, int txlen, byte[] rxdata,
            int rxoffset, int rxlen) {

        if (mAdapterR != null) {
            return mAdapterR.uhfTransfer(txdata, txoffset, txlen, rxdata, rxoffset, rxlen);
        } else {
            try {
                return mAdapter.uhfTransfer(txdata, txoffset, txlen, rxdata, rxoffset, rxlen);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public void setBaud(int baud) {
        if (mAdapterR != null) {
            mAdapterR.setBaudUhf(baud);
        } else {
            try {
                mAdapter.setBaud(baud);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * On the SerialManager path reads through mFD; otherwise returns the adapter's value, or -1
     * after a RemoteException.
     */
    public int readPort(byte[] buffer, int bufferSize) {
        if (mAdapterR != null) {
            return mAdapterR.read(mFD, buffer, bufferSize);
        }
        try {
            return mAdapter.readPort(buffer, bufferSize);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int writePort(byte[] buffer, int bufferSize) {
        if (mAdapterR != null) {
            return mAdapterR.write(mFD, buffer, bufferSize);
        }
        try {
            return mAdapter.writePort(buffer, bufferSize);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Unlike the transfer methods, this tests each backend separately with no else, so both would
     * be called if both were set; errors are only printed.
     */
    public void ClearCache() {
        if (mAdapterR != null) {
            mAdapterR.clearCacheUhf();
        }
        if (mAdapter != null) {
            try {
                mAdapter.ClearCache();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Non-static inner classes that hold only compile-time constants, read as
     * SerialControl.Device.UHF without any instance.
     */
    public class Device {
        public static final int UHF = 0;
        public static final int PSAM = 1;
    }

    /**
     * The SerialManager path stores openEx's result, called with a fixed third argument 0, in mFD
     * and returns it; the adapter path returns openPort's value without touching mFD, or -1 if it
     * throws or no adapter is set.
     */
    public int open(String devName, int baud) {

        if (mAdapterR != null) {
            mFD = mAdapterR.openEx(devName, baud, 0);
        } else {

            if (mAdapter != null) {
                try {
                    return mAdapter.openPort(devName, baud);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
        return mFD;
    }

    public void close() {
        if (mAdapterR != null) {
            mAdapterR.closeUhf();
        }
        if (mAdapter != null) {
            try {
                mAdapter.close();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same both-backends pattern as ClearCache and close, using mFD on the
     * SerialManager side.
     */
    public void sendBreak() {
        if (mAdapterR != null) {
            mAdapterR.sendBreak(mFD);
        }
        if (mAdapter != null) {
            try {
                mAdapter.sendBreak();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int setPower(int dev, int mode, int voltages) {
        if (mAdapterR != null) {
            return mAdapterR.setPower(dev, mode, voltages);
        }
        if (mAdapter != null) {
            try {
                return mAdapter.setPower(dev, mode, voltages);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Like the other calls, a RemoteException here yields -1.
        return -1;
    }

    /**
     * The codes share a high byte per name prefix: 0xEA for UHF, 0xEB for PSAM, 0xEC for scan and
     * barcode, 0xED for the status check.
     */
    public class Command {
        public static final int UHF_3V3_EN_ON = 0xEA03;
        public static final int UHF_3V3_EN_OFF = 0xEA04;
        public static final int UHF_UART_SW_ON = 0xEA01;
        public static final int UHF_UART_SW_OFF = 0xEA02;
        public static final int SCAN_3V3_EN_ON = 0xEC03;
        public static final int SCAN_3V3_EN_OFF = 0xEC04;
        public static final int BARCODE_SCAN_ON = 0xEC01;
        public static final int BARCODE_SCAN_OFF = 0xEC02;

        public static final int PSAM_3V3_EN_ON = 0xEB03;
        public static final int PSAM_3V3_EN_OFF = 0xEB04;
        public static final int PSAM_WKUP_ON = 0xEB01;
        public static final int PSAM_WKUP_OFF = 0xEB02;
        public static final int PSAM_STATUS_CHECK = 0xED02;
    }
}
