/*
 * Base class for the DSRC (microwave) link: it frames hex commands, writes them through a
 * SerialControl and waits for a matching reply read on a background HandlerThread. init must run
 * first, since it creates the read thread's Handler and fills CMD_TYPE_MAP, which getCmdStr reads.
 * executeCmd is synchronized, so only one command runs at a time: it writes the bytes, posts a
 * ReadTask that polls the port and collects hex text, and blocks on a fresh Semaphore for at most
 * RSU_NO_RESPONSE_TIME_MS. When the reader finds a frame that passes identifyData, it stores it in
 * responseData and calls resetData, which stops the poll loop and wakes the caller. The business
 * operations are declared abstract for subclasses.
 */
package com.brivelin.sxmobileterm.dsrc;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import android_serialport_api.SerialPort;

import com.velderel.uhf.tech.SerialControl;
import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.CommonUtil;
import com.brivelin.sxmobileterm.utils.MyLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 微波基类，收发数据，声光提示，搜索obu
 */
public abstract class IDsrc {
    private static final String TAG = "IDsrc";
    private static final int OUT_TIME = 300;
    /**
     * 微波无响应时的等待时间
     */
    public static final int RSU_NO_RESPONSE_TIME_MS = 1500;
    /**
     * 命令头
     */
    private static final String CMD_HEADER = "08";
    /**
     * Appended after the data parts only when getCmdStr gets serviceId 1, along with the 08 header
     * and the TransferChannel type code in front.
     */
    protected static final String REPAEAT_AND_TIME_INTERVAL = "0A14";
    /**
     * 指令类型名
     */
    private static final String BST = "BST";
    /**
     * These names are the keys of CMD_TYPE_MAP, and init puts the same literals, so a renamed
     * value must be matched there or the lookup returns null.
     */
    private static final String GET_SECURE = "Getsecure";
    private static final String TRANSFER_CHANNEL = "TransferChannel";
    private static final String SET_MMI = "SetMMI";
    /**
     * 读线程Handler
     */
    private Handler mHandler;
    /**
     * 读线程
     */
    private HandlerThread handlerThread;
    private SerialPort serialPort;
    /**
     * 输出流
     */
    private OutputStream outputStream;
    /**
     * 输入流
     */
    private BufferedInputStream bufferedInputStream;
    /**
     * true：还在接收数据
     */
    private AtomicBoolean atomicBoolean = new AtomicBoolean(true);
    /**
     * Holds the hex text read so far for the current command; ReadTask appends to it, and both the
     * ReadTask constructor and resetData empty it, so each command starts from an empty buffer.
     */
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * 指令类型
     */
    public final ConcurrentHashMap<String, String> CMD_TYPE_MAP = new ConcurrentHashMap<>();
    /**
     * 存放有效的响应指令，外人观察的
     */
    private String responseData;
    /**
     * 信号量，用来暂停或者唤醒线程
     */
    private Semaphore mSemaphore;
    /**
     * Port used for every read and write in executeCmd, ReadTask and writeData; executeCmd returns
     * 01 at once while it is null.
     */
    private SerialControl mSerialControl;

    /**
     * 读写线程初始化
     */
    public void init(SerialControl serialControl) {
        // Stores the port, then starts READ_THREAD; getLooper waits until that thread's looper is
        // ready, so the Handler that executeCmd posts to is normally created here.
        mSerialControl = serialControl;
        handlerThread = new HandlerThread("READ_THREAD");
        handlerThread.start();
        if (handlerThread.getLooper() != null) {
            mHandler = new Handler(handlerThread.getLooper());
        }
        // Maps each name to its command type byte; getCmdStr looks up TransferChannel here, so
        // these puts must run before any command is built.
        CMD_TYPE_MAP.put("BST", "51");
        CMD_TYPE_MAP.put("Getsecure", "52");
        CMD_TYPE_MAP.put("TransferChannel", "53");
        CMD_TYPE_MAP.put("SetMMI", "54");
    }

    /**
     * Returns 0 on success and -1 when SerialPort.openSerialPort fails, in which case the streams
     * are left unset.
     */
    public int openSerialPort(String pathName, int baudRate, int flag) {
        MyLog.e(TAG, "pathName " + pathName);
        serialPort = new SerialPort();
        if (!serialPort.openSerialPort(new File(pathName), baudRate, flag)) {
            MyLog.e(TAG, "串口打开失败 ");
            return -1;
        }
        MyLog.e(TAG, "串口已打开");
        bufferedInputStream = new BufferedInputStream(serialPort.getInputStream());
        outputStream = serialPort.getOutputStream();
        return 0;
    }

    /**
     * 命令行，串接
     */
    protected String getCmdStr(String[] data, int commandType, int commandAttr, int serviceId) {
        // Each part gets a one-byte length prefix, so 'AABB' (2 bytes) becomes '02AABB'. With
        // serviceId 1, commandType 3, commandAttr 0 and parts {'AABB'}, the result is
        // '08'+'53'+'03'+'00'+'02AABB'+'0A14'. %02x gives lowercase digits, a part of 256 bytes or
        // more gets three digits, and an odd-length part has its length rounded down.
        String tmp = "";
        for (String s : data) {
            s = String.format("%02x", s.length() / 2) + s;
            tmp = tmp + s;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (1 == serviceId) {
            stringBuilder.append(CMD_HEADER);
            stringBuilder.append(CMD_TYPE_MAP.get(TRANSFER_CHANNEL));
        }
        stringBuilder.append(String.format("%02x", commandType));
        stringBuilder.append(String.format("%02x", commandAttr));
        stringBuilder.append(tmp);
        if (1 == serviceId) {
            stringBuilder.append(REPAEAT_AND_TIME_INTERVAL);
        }
        return stringBuilder.toString();
    }

    /**
     * 关闭串口
     */
    public void closeSerialPort() {
        MyLog.e(TAG, "close serial port");
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (null != serialPort) {
                serialPort.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始一条耗时长的任务，同步方法
     *
     * @param requestCmd        请求cmd
     * @param resultDataSubPose 结果返回值截取数据的判断坐标
     */
    protected synchronized String executeCmd(String requestCmd, int resultDataSubPose) {
        // Returns 01 on every failure path: no port, interruption, no reply within the wait, a
        // bare 02 reply, a status other than 00 or 54, or a reply too short to slice.
        try {
            if (null == mSerialControl) {
                return "01";
            }
            // Starts with no permits, so the tryAcquire below blocks until resetData releases it
            // or the time runs out.
            mSemaphore = new Semaphore(0);
            // The write happens before the ReadTask is built; the task's constructor then clears
            // the buffer and responseData, and reading starts once the task runs on READ_THREAD.
            writeData(requestCmd);
            //开启读线程
            mHandler.post(new ReadTask(requestCmd));
            // Waits at most 1500 ms; the boolean result is not used, because a missing reply shows
            // up below as an empty responseData.
            mSemaphore.tryAcquire(RSU_NO_RESPONSE_TIME_MS, TimeUnit.MILLISECONDS);
            // Ends the read loop and empties the buffer whether or not a reply came, so
            // READ_THREAD can take the next task; nothing waits on the permit this releases.
            resetData();
            String response = getResponseData();
            MyLog.i(TAG, "response: " + response);
            if (TextUtils.isEmpty(response)) {
                return "01";
            }
            //微波返回02，视为失败
            if ("02".equals(response)) {
                return "01";
            }
            //取出控制状态码
            String result = response.substring(8, 10);
            MyLog.i(TAG, "result：  " + result);
            // On 00 or 54 the data runs from resultDataSubPose up to the last two bytes, the
            // checksum and FF tail: for a 20-character reply and resultDataSubPose 10, that is
            // characters 10 to 16.
            if ("00".equals(result) || "54".equals(result)) {
                //获取数据
                return response.substring(resultDataSubPose, response.length() - 4);
            }
        } catch (InterruptedException e) {
            MyLog.e(TAG, "responseData InterruptedException " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            MyLog.i(TAG, "indexOutOfBoundsException " + e.getMessage());
        }
        return "01";
    }

    /**
     * 返回响应值
     */
    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String data) {
        responseData = data;
    }

    /**
     * 清空响应值
     */
    private void clearResponseData() {
        responseData = null;
    }

    /**
     * 还原转义数据：FE00 -> FE，FE01 -> FF（仅在按字节对齐的位置出现时）
     *
     * @param data 拼接后的响应数据
     * @return 还原后的数据
     */
    protected String preTreatData(String data) {
        // Each pair is undone once, left to right, so "01FE0002" becomes "01FE02" and "FE0001"
        // becomes "FE01".
        if (!data.contains("FE00") && !data.contains("FE01")) {
            // With no escape pair anywhere, the text comes back untouched; the contains checks
            // ignore byte alignment, so a match across a byte boundary still goes to
            // CommonUtil.unescapeHex.
            return data;
        }
        return CommonUtil.unescapeHex(data);
    }

    /**
     * 读线程，
     */
    private final class ReadTask implements Runnable {
        private String requestCmd;

        /**
         * Runs on the calling thread when executeCmd builds the task, so responseData and the
         * buffer are cleared and the loop flag is set before the task is queued.
         */
        public ReadTask(String requestCmd) {
            clearResponseData();
            stringBuilder.setLength(0);
            //线程工作
            atomicBoolean.set(true);
            this.requestCmd = requestCmd;
        }

        @Override
        public void run() {
            int size = 0;
            // Polls until resetData clears the flag, either after a valid frame or when executeCmd
            // stops waiting; a read of 0 bytes just loops again.
            while (atomicBoolean.get()) {
                byte[] buffer = new byte[64];
                if ((size = mSerialControl.readPort(buffer, buffer.length)) > 0) {
                    String data = ByteUtil.BytesToString(buffer, size);
                    stringBuilder.append(data);
                    // Re-checks the whole accumulated text on each chunk, so a frame split over
                    // several 64-byte reads is recognised once its last piece arrives; spaces are
                    // stripped before unescaping.
                    data = preTreatData(stringBuilder.toString().replaceAll(" ", ""));
                    if (identifyData(requestCmd, data, "FFFF", "FF")) {
                        // 给响应值赋值
                        setResponseData(data);
                        // 结束等待线程，即执行线程
                        resetData();
                    }
                }
            }
        }
    }

    /**
     * 重置atomicBoolean：表示已经全部读取完毕
     * 清空原有数据，为下次读取做准备
     * 释放信号量，唤醒等待线程
     */
    private void resetData() {
        // Clearing the flag ends ReadTask's loop once its current readPort call returns; releasing
        // the semaphore wakes executeCmd, and the null check covers a call before any command has
        // run.
        atomicBoolean.set(false);
        stringBuilder.setLength(0);
        if (null != mSemaphore) {
            mSemaphore.release();
        }
    }

    /**
     * 从get_result中返回的结果中，取出多个值
     */
    protected void getResult(String result, int adpuResult, List<String> r) {
        //该APDU执行完后返回的数据长度
        int adpuResultDataOff = adpuResult + 2;
        // result is a run of items, each a one-byte hex length followed by that many bytes. For
        // '02AABB01CC' from offset 0, length 02 gives 4 characters, so 'AABB' is added and the
        // next item starts at 6; length 01 then adds 'CC' and ends exactly at 10, so the recursion
        // stops. A length that overruns the string throws IndexOutOfBoundsException.
        int adpuResultDataLen = Integer.parseInt(result.substring(adpuResult, adpuResultDataOff), 16) * 2;
        //该APDU执行后返回的数据
        int adpuResultDataEndIndex = adpuResultDataOff + adpuResultDataLen;
        r.add(result.substring(adpuResultDataOff, adpuResultDataEndIndex));
        if (result.length() == adpuResultDataEndIndex) {
            return;
        }
        getResult(result, adpuResultDataEndIndex, r);
    }

    /**
     * 验证指令是否有效
     *
     * @param requestCmd 请求指令
     * @param data       相应指令
     * @param head       头
     * @param tail       尾
     * @return 是否有效
     */
    private static boolean identifyData(String requestCmd, String data, String head, String tail) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // A frame needs the FFFF head, the FF tail and at least one byte between them, which is
        // the checksum; shorter or unframed text returns false so the reader waits for more data.
        if (!data.startsWith(head) || !data.endsWith(tail) || data.length() < head.length() + 2 + tail.length()) {
            return false;
        }
        // Drops the 4-character head and 2-character tail, then splits off the last byte as the
        // checksum; the rest is XORed byte by byte, and the cast to byte in the comparison removes
        // the int's sign-extended high bits.
        data = data.substring(4, data.length() - 2);
        String orgSum = data.substring(data.length() - 2);
        data = data.substring(0, data.length() - 2);
        byte[] bytes = ByteUtil.hexStr(data);
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            // For 'FFFF80E10160FF' the body is 80E101, and 80^E1=61, then 61^01=60, which matches
            // the checksum 60.
            sum = sum ^ bytes[i];
        }
        //异或校验
        if (!orgSum.equals(ByteUtil.byte2HexStr(new byte[]{(byte) sum}))) {
            return false;
        }
        //80FA请求需对应80EA响应
        return !requestCmd.startsWith("80FA") || data.startsWith("80EA");
    }

    /**
     * Converts the hex text to bytes and passes them through ByteUtil.cmd2HexByteArray before
     * writing. Any exception, including one from a null mSerialControl, is logged and gives false.
     * executeCmd ignores this result, so a failed write ends as a wait with no reply.
     */
    protected boolean writeData(String cmdStr) {
        try {
            byte[] bytes = ByteUtil.cmd2HexByteArray(ByteUtil.hexStr(cmdStr));
            MyLog.w(TAG, "writeData " + ByteUtil.byte2HexStr(bytes));
            mSerialControl.writePort(bytes, bytes.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.w(TAG, "writeData() e " + e.getMessage());
            return false;
        }
    }

    /**
     * Prints false: the checksum of 80E10160 passes, but the request starts with 80FA and the body
     * starts with 80E1, not 80EA.
     */
    public static void main(String[] args) {
        String requestCmd = "80FA0000000000";
        String data = "FFFF80E10160FF";
        String head = "FFFF";
        String tail = "FF";
        System.out.println(identifyData(requestCmd, data, head, tail));
    }

    /***
     * 以下为模板方法，由不同业务的子类实现
     */

    /**
     * 获取版本
     */
    protected abstract String getVersion();


    /**
     * 唤醒
     */
    public abstract int awake();

    /**
     * 设置事件上报
     */
    public abstract int setEventReport(boolean isReport);

    /**
     * 下发数据
     */
    public abstract String sendData(String cmdStr, int retransCount);

    /**
     * RSU/通卡终端发送APDU命令到OBU/CPC/SAM卡
     */
    public abstract String[] apduCommand(String[] cmdStr,int serialPort,int timeOut);

    /**
     * 获取OBU秘钥
     */
    public abstract String obuGetSecure(String KeyVersion);

    /**
     * 重置MAC层地址
     */
    public abstract boolean resetMacAdress(String key, int isStore);

    /**
     * 设置发射功率
     */
    public abstract int setDsrcTxPower(int txPower, int retries, int isStore);

    /**
     * @param retryable 是否重试查询
     */
    public abstract int searchObu(ObuSystemInformation pObuSystemInfo, CardInformation cardInformation, boolean retryable);

    /**
     * 接口 退出
     *
     * @param isRetry
     * @param isSoundBeam
     */
    public abstract int releaseOBU(boolean isRetry, boolean isSoundBeam);
}
