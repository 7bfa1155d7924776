/*
 * Opens a UHF serial link through the UhfManager obtained for a context, keeps the resulting
 * SerialControl in a field, and closes it on request. openSerialPort acts only while no port is
 * held, so a repeat call returns -1 without reopening. closeSerialPort clears the field so a later
 * open can run again. getmSerialPort returns the held port, which is null before a successful open
 * or after close.
 */
package com.brivelin.sxmobileterm.serial;

import android.content.Context;

import com.velderel.uhf.UhfAdapter;
import com.velderel.uhf.UhfManager;
import com.velderel.uhf.tech.SerialControl;
import com.brivelin.sxmobileterm.utils.MyLog;

import java.security.InvalidParameterException;

public class SerialPortHelp {

    private SerialControl mSerialPort = null;
    private UhfManager mUhfMan = null;

    private static final String TAG = "SerialPortHelp";

    public SerialPortHelp() {

    }

    /*
     * Open serial port
     */
    public int openSerialPort(Context context, String devicePath, int baudRate) throws SecurityException, InvalidParameterException {
        MyLog.debug(TAG, "openSerialPort");

        // Stays -1 when a port is already held or no SerialControl could be obtained.
        int isOpen = -1;
        if (mSerialPort == null) {
            // An empty path or a baud rate of -1 throws here, before mSerialPort is set.
            if (devicePath.length() == 0 || baudRate == -1)
                throw new InvalidParameterException();

            mUhfMan = UhfAdapter.getUhfManager(context);
            if (mUhfMan != null) {
                mSerialPort = mUhfMan.getSerial();
            }

            /* Open the serial port */
            if (mSerialPort != null) {
                isOpen = mSerialPort.open(devicePath, baudRate);
                MyLog.d(TAG, "openSerialPort isOpen " + isOpen);
                // A failed open leaves the field clear for a retry and applies no power settings.
                if (isOpen < 0) {
                    mSerialPort = null;
                    return isOpen;
                }
                // These six setPower calls run only after open returns a non-negative value, in
                // this fixed order.
                mSerialPort.setPower(0, 0xEA03, 1);
                mSerialPort.setPower(0, 0xEA01, 1);
                mSerialPort.setPower(1, 0xEC03, 1);
                mSerialPort.setPower(1, 0xEB01, 1);
                mSerialPort.setPower(1, 0xED02, 1);
                mSerialPort.setPower(0, 0xED02, 1);
            }
        }

        // A non-negative result here means the port is kept in mSerialPort until closeSerialPort.
        return isOpen;
    }

    public SerialControl getmSerialPort() {
        return mSerialPort;
    }


    /*
     * Close serial port
     */
    public void closeSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }
}
