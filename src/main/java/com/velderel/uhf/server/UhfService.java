/*
 * Server side of the IUhfAdapter binder interface, extending its generated Stub so an instance can
 * be passed straight to UhfManager's adapter constructor. Every override answers with a fixed
 * value and touches no hardware. int methods return -1, boolean ones return false, String ones
 * return an empty string, and void ones return at once. A client therefore sees the same values
 * UhfManager uses for a failed call. The exception is getStatusDescribe, which yields an empty
 * string instead of UhfManager's null fallback.
 */
package com.velderel.uhf.server;

import android.content.Context;
import android.os.RemoteException;

import com.velderel.uhf.IUhfAdapter;
import com.velderel.uhf.tech.IUhf1804Callback;
import com.velderel.uhf.tech.IUhf6BCallback;
import com.velderel.uhf.tech.IUhfCallback;

/**
 * UHF服务
 */
public class UhfService extends IUhfAdapter.Stub {
    String TAG = "UhfService" ;
    /**
     * Context supplied at construction, held for the service's lifetime.
     */
    private final Context mContext;
    /**
     * Start values: EPC, TID and 1804 data modes off, type -1, alarm 0.
     */
    private boolean mEPCOn = false;
    private boolean mTIDOn = false;
    private boolean mData1804On = false;
    private int mType = -1;
    private int mAlarm1804 = 0;

    /**
     * 构造
     */
    public UhfService(Context context) {
        // The Stub constructor runs first, attaching this object as the local implementation of
        // the interface before any field is assigned.
        super();
        mContext = context;
    }

    @Override
    public boolean open() {
        // Reports failure, so UhfManager.open on an adapter built from this service returns false.
        return false;
    }

    @Override
    public void close() {

    }

    @Override
    public void ClearCache() {

    }

    @Override
    public int openPort(String file, int baud) {
        // Every port operation returns -1, and the buffers passed to readPort and writePort are
        // left as they were.
        return -1;
    }

    @Override
    public int readPort(byte[] buf, int length) {
        return -1;
    }

    @Override
    public int writePort(byte[] buf, int length) {
        return -1;
    }

    @Override
    public void setBaud(int baud) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void enable(boolean enable) {


    }

    /**
     * The inventory calls below return without invoking cb, so a caller waiting on the callback
     * receives no tags.
     */
    @Override
    public int stopMultiInventory_6C() {
        return -1;
    }

    @Override
    public void multiInventory_6C(IUhfCallback cb, int timeout) {
    }

    @Override
    public void inventory_6C(IUhfCallback cb) {
    }

    @Override
    public void inventory_6B(IUhf6BCallback cb) {
    }

    @Override
    public void readTID_6C(IUhfCallback cb, int timeout) {
    }

    /**
     * Every 6C memory, select, lock and kill operation returns -1 and leaves output arrays such as
     * toReadData untouched.
     */
    @Override
    public int write_6C(byte[] accessPWD, int epcLength, byte[] EPC, byte memArea,
                        int startAddr, int length, byte[] toWriteData) {
        return -1;
    }

    @Override
    public int writeEx_6C(byte[] accessPWD, int epcLength, byte[] epc, byte memArea,
                          int startAddr, int length, byte[] toWriteData,
                          int dataOffset, int dataLength) {
        return -1;
    }

    @Override
    public int writeNoSelect_6C(byte[] accessPWD, int epcLength, byte[] epc, byte memArea,
                                int startAddr, int length, byte[] toWriteData,
                                int dataOffset, int dataLength) {
        return -1;
    }

    @Override
    public int read_6C(byte[] accessPWD, int epcLength, byte[] EPC, byte memArea,
                       int startAddr, int length, byte[] toReadData,
                       int dataOffset, int dataLength) {
        return -1;
    }

    @Override
    public int setPower(int cardNo, int readPower, int writePower) {
        return -1;
    }

    @Override
    public int select_6C(byte memArea, int pointer, byte maskLength, byte truncate, byte[] mask) {
        return -1;
    }

    @Override
    public int setSelect_6C(byte selectParam) {
        return -1;
    }

    @Override
    public int lock_6C(byte[] accessPWD, int epcLength, byte[] EPC,
                       int lockPayload) {
        return -1;
    }

    @Override
    public int getLockPayLoad_6C(byte lockType, byte memArea) {
        return -1;
    }

    @Override
    public int kill_6C(byte[] EPC, int accessPWD, byte[] killPWD) {
        return -1;
    }

    //////////////////////////    1804交互接口 //////////////////////////////////
    @Override
    public void startReceive1804(IUhf1804Callback cb){};
    @Override
    public void stopRecevice1804(){};
    /**
     * Returns false for any interval. The other 1804 hooks, including the callback passed to
     * startReceive1804, do nothing.
     */
    @Override
    public boolean setDataEscalationInterval1804(int milliSecond){return false;} ;
    @Override
    public void installBackground(String packageName){};
    @Override
    public void sendBreak(){};

    @Override
    public void sendHeartbeat1804(){};
    @Override
    public void rebootMode(){};
    @Override
    public void alarm1804(int mode, boolean cmd){};
    @Override
    public void alarmHighTemperature1804(boolean on){};


    /**
     * Returns -1 rather than the 0 that mAlarm1804 starts with.
     */
    @Override
    public int getAlarm1804(){return -1;};

    /**
     * The 6B read, lock, write and query-lock calls all return -1 without filling target or out.
     */
    @Override
    public int read_6B(byte[] vID, int enable, int startAddr, byte[] target,
                       int length, int offset) {
        return -1;
    }

    @Override
    public int lock_6B(byte[] vID, int enable, int region, byte[] out) {
        return -1;
    }

    @Override
    public int write_6B(byte[] vID, int enable, int startAddr,
                        byte[] value, int length, int offset) {
        return -1;
    }

    @Override
    public int queryLock_6B(byte[] vID, int enable, int region, byte[] out) {
        return -1;
    }
    /**
     * Both transfer variants return -1 and leave out unchanged for any sendLen, frameCount, offset
     * or length.
     */
    @Override
    public int uhfTransfer(byte[] sendData, int sendLen, int frameCount,
                           byte[] out, int offset, int length) {
        return -1;
    }

    @Override
    public int transfer(byte[] sendData, int sendLen, int frameCount,
                        byte[] out, int offset, int length) {
        return -1;
    }

    @Override
    public int writeDriver(byte[] data, int enable, int protocol) {
        return -1;
    }

    @Override
    public int readDriver(byte[] data, int enable, int startAddr) {
        return -1;
    }

    @Override
    public String getVersion() {
        return "";
    }

    /**
     * Declared to throw RemoteException, but it returns an empty string for every target.
     */
    @Override
    public String getErrorDescription(int target) throws RemoteException {
        return "";
    }

    /**
     * The configuration methods below match UhfManager's forwarding methods one to one, and each
     * answers -1, the same value UhfManager uses for failure.
     */
    @Override
    public int query() {
        return -1;
    }

    @Override
    public int setQuery(int target) {
        return -1;
    }

    @Override
    public int setFrequency(byte region) {
        return -1;
    }

    @Override
    public int setChannel(byte channel) {
        return -1;
    }

    @Override
    public int getChannel() {
        return -1;
    }

    @Override
    public int setAutoFrequencyHopping(byte onOff) {
        return -1;
    }

    @Override
    public int getTransmissionPower() {
        return -1;
    }

    @Override
    public int setTransmissionPower(int value) {
        return -1;
    }

    @Override
    public int setContinuousCarrier(byte onOff) {
        return -1;
    }

    /**
     * The ret buffers given to getParameter, scanJammer, testRssi and setIOParameter come back
     * unchanged.
     */
    @Override
    public int getParameter(byte[] ret) {
        return -1;
    }

    @Override
    public int setParameter(byte typeParameter, byte bytelength, int intValue) {
        return -1;
    }

    @Override
    public int scanJammer(byte[] ret) {
        return -1;
    }

    @Override
    public int testRssi(byte[] ret) {
        return -1;
    }

    @Override
    public int setIOParameter(byte ParameterD0, byte ParameterD1,
                              byte ParameterD2, byte[] ret) {
        return -1;
    }

    @Override
    public String getModuleInformation(byte cmd) {
        return "";
    }

    @Override
    public int upgrade(byte[] file, int updatelen) {
        return -1;
    }

    @Override
    public int getStatus() {
        return -1;
    }

    /**
     * Returns an empty string, so a UhfManager on this service gets an empty string here, not the
     * null it returns after a RemoteException.
     */
    @Override
    public String getStatusDescribe() {
        return "";
    }
}
