/*
 * Stand-in for the serial-port library (android_serialport_api): opens the device file for reading
 * and writing, with its line already set up by whoever serves it (here stubs/dsrc_module.py).
 * Only the members the project calls.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    /**
     * Throws IOException when the device can't be opened for reading and writing (a missing one
     * fails the read side first, so none is made); baudrate and flags are the line's, which the
     * device file already has.
     */
    public SerialPort(File device, int baudrate, int flags) throws IOException {
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            mFileInputStream.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
