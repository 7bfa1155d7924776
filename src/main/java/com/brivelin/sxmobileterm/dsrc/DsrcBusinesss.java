/*
 * Drives an OBU reader over a serial port using hex-string commands. Each operation builds a
 * command string, and executeCmd writes it and reads back one frame. It cuts the frame header and
 * trailer, and the caller maps the payload to a DSRCERROR code or parses it. The shared instance
 * holds one SerialPort, so openSerialPort must succeed before any command. searchObu chains a
 * search request with two APDU requests through apduCommand, and getResult splits multi-part
 * payloads into length-prefixed segments.
 */
package com.brivelin.sxmobileterm.dsrc;

import android.text.TextUtils;

import android_serialport_api.SerialPort;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.constants.Constants;
import com.brivelin.sxmobileterm.constants.DSRCERROR;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.CommonUtil;
import com.brivelin.sxmobileterm.utils.MyLog;
import com.brivelin.sxmobileterm.utils.ParseDataUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

public class DsrcBusinesss {

    /**
     * Set only by a successful openSerialPort; while it is null, writes are skipped and reads
     * return null.
     */
    private SerialPort serialPort;
    private static DsrcBusinesss instance;
    /**
     * Milliseconds, counted from the start of a read, after which an empty read ends readData.
     */
    private static final int OUT_TIME = 300;
    /**
     * Appended to most commands; setDsrcTxPower and setHoldLinkTime send without it.
     */
    private static final String REPAEAT_AND_TIME_INTERVAL = "0A14";
    /**
     * Byte length of the card segment from the last searchObu that returned card data; a search
     * without card data leaves the old value.
     */
    private int cardDataLength;

    public static synchronized DsrcBusinesss getInstance() {
        if (instance == null) {
            instance = new DsrcBusinesss();
        }
        return instance;
    }


    /**
     * Returns 0 once the port opens and -1 on IOException, in which case serialPort keeps its
     * earlier value.
     */
    public int openSerialPort(String pathName, int baudrate, int flags) {

        try {
            serialPort = new SerialPort(new File(pathName), baudrate, flags);

        } catch (IOException e) {
            MyLog.e("obu_log", "串口打开失败 " + e.toString());
            return -1;
        }
        MyLog.e("obu_log", "串口已打开");

        return 0;
    }

    public void closeSerialPort() {
        if (serialPort != null) {
            serialPort.close();
        }
    }

    /**
     * With flag set, MMI is sent first, and the event report follows only if MMI returned 0 and
     * eventReport is true. Without flag, only the event report is sent. Every other path returns
     * -1, including flag true with eventReport false, even when MMI succeeded.
     */
    public int releaseOBU(boolean flag, boolean eventReport) {
        if (flag) {
            int ret = setMMI(flag);
            if (ret == 0 && eventReport) {
                return setEventReport(eventReport);
            }
        } else {
            if (eventReport) {
                return setEventReport(eventReport);
            }
        }
        return -1;

    }

    /**
     * The command is the same for any argument. Only a null or empty payload maps to
     * REQUEST_OUT_TIME; any other text, including the REQUEST_FAIL marker, counts as success.
     */
    private int setMMI (boolean setMMI) {
        String cmdStr = "0854" + "00" + REPAEAT_AND_TIME_INTERVAL;
        MyLog.e("obu_log", "setMMI-------------- ");
        String data = executeCmd(cmdStr,10);
        if (TextUtils.isEmpty(data)){
            return DSRCERROR.REQUEST_OUT_TIME.code;
        }

        return DSRCERROR.SEND_SUCCESS.code;
    }

    /**
     * Uses the same result rule as setMMI; searchObu also calls it after each search it parses.
     */
    public int setEventReport(boolean eventReport) {
        String cmdStr = "0855" + REPAEAT_AND_TIME_INTERVAL;
        MyLog.e("obu_log", "setEventReport----------------");
        String data = executeCmd(cmdStr,10);
        if (TextUtils.isEmpty(data)){
            return DSRCERROR.REQUEST_OUT_TIME.code;
        }

        return DSRCERROR.SEND_SUCCESS.code;
    }

    /**
     * Maps 0-31 onto three levels: 0-10 gives 00, 11-20 gives 01 and 21-31 gives 02, so txPower 15
     * sends "083501". Values outside 0-31 return TX_POWER_IS_NOT_RANGE before anything is sent.
     */
    public int setDsrcTxPower(int channel,int txPower){
        int txNum = 0x00;
        if (txPower >= 0 && txPower <= 10) {
            txNum = 0x00;
        } else if (txPower >= 11 && txPower <= 20) {
            txNum = 0x01;
        } else if (txPower >= 21 && txPower <= 31){
            txNum = 0x02;
        }else {
            return DSRCERROR.TX_POWER_IS_NOT_RANGE.code;
        }
        String cmdStr = "0835" + String.format("%02x", txNum);
        MyLog.e("obu_log", "setDsrcTxPower----------------");
        String data = executeCmd(cmdStr,10);
        if (TextUtils.isEmpty(data)){
            return DSRCERROR.REQUEST_OUT_TIME.code;
        }
        return DSRCERROR.SEND_SUCCESS.code;
    }

    public int setHoldLinkTime(int time) {
        String parameter = "0104";
        // time is written as lowercase hex, so 30 gives "083B01041e"; values above 255 produce
        // more than two digits.
        String cmdStr = "083B" + parameter + String.format("%02x", time);
        String data = executeCmd(cmdStr,10);
        if (TextUtils.isEmpty(data)){
            return DSRCERROR.REQUEST_OUT_TIME.code;
        }

        return DSRCERROR.SEND_SUCCESS.code;
    }

    // Undo byte stuffing in the response: FE00 -> FE, FE01 -> FF
    private static String preTreatData(String dataStr) {
        if (dataStr.contains("FE00") || dataStr.contains("FE01")) {
            // Each pair is undone once, on byte boundaries only.
            dataStr = CommonUtil.unescapeHex(dataStr);
        }
        return dataStr;
    }


    /**
     * Sends the same request as awake but discards the response and returns 0 regardless.
     */
    public int test() {
        String cmdStr = "0851" + "03" + REPAEAT_AND_TIME_INTERVAL;
        executeCmd(cmdStr,18);
        return 0;
    }

    public int searchObu(ObuSystemInformation obuInfo, CardInformation cardInfo) throws Exception {
        int infoFlag = 0x00;
        if (obuInfo == null) {
            return DSRCERROR.OBU_OBJECT_IS_NULL.code;
        }

        // Flag 01 requests OBU data only; 03 also requests card data.
        if (cardInfo == null) {
            infoFlag = 0x01;
        } else {
            infoFlag = 0x03;
        }
        String cmdType = "0851";
        String dataType = String.format("%02x", infoFlag);
        String cmdStr = cmdType + dataType + REPAEAT_AND_TIME_INTERVAL;
        // Index 18 cuts the first nine bytes of the frame, so the payload starts with the battery
        // byte.
        String data = executeCmd(cmdStr,18);
        if (TextUtils.isEmpty(data)) {
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }
        if (DSRCERROR.REQUEST_OUT_TIME.error.equals(data)) {
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }

        if (data.equals(DSRCERROR.REQUEST_FAIL.code + "")) {
            return DSRCERROR.REQUEST_FAIL.code;
        }
        if (data.length() < 2) {
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }
        // Only the last character of the binary string for the battery byte is stored.
        String battery = data.substring(0, 2);
        String binaryStr = ByteUtil.hexString2binaryString(battery);
        obuInfo.setBattery(binaryStr.substring(binaryStr.length() - 1,
                binaryStr.length()));
        List<String> list = new ArrayList<>();
        // The rest is length-prefixed segments: the first is OBU system information and the second
        // is card data. A non-hex length makes getResult throw out of this method.
        String obuData = data.substring(2);
        getResult(obuData,0,list);
        if (obuInfo != null && list.size() > 0) {
            ParseDataUtils.parseObuSystemInfo(obuInfo, list.get(0));
            String cmd = "80f6000304";
            String[] datasEsamId = apduCommand(new String[]{cmd},2,1);
            // The reply must end with status word 9000 and hold at least four bytes; its first
            // four bytes become the ESAM id, and otherwise the id is left unchanged.
            if (datasEsamId != null && datasEsamId.length > 0 && datasEsamId[0].length() >= 8 && datasEsamId[0].endsWith("9000")) {
                obuInfo.setEsamId(datasEsamId[0].substring(0, 8));
            }
        }

        if (cardInfo != null && list.size() > 1) {
            cardDataLength = list.get(1).length()/2;
            ParseDataUtils.parseCardData(cardInfo, list.get(1));
            String cm = "805C000204";
            // The balance is read over channel 1, with the same acceptance rule as the ESAM id.
            String[] datasBalance = apduCommand(new String[]{cm},1,1);
            if (datasBalance != null && datasBalance.length > 0 && datasBalance[0].length() >= 8 && datasBalance[0].endsWith("9000")) {
                cardInfo.setBalanceString(datasBalance[0].substring(0, 8));
                cardInfo.setBalanceInt(ByteUtil.pasInt(datasBalance[0].substring(0, 8)));
            }
            MyLog.d("obu_log", "cardInfo==" + cardInfo.toString());
        }
        MyLog.d("obu_log", "obuSystemInfo==" + obuInfo.toString());
        // Its result is ignored; success is returned even if no segment was found.
        setEventReport(true);
        return DSRCERROR.SEARCH_OBU_SUCCESS.code;
    }

    public int getCardDataLength() {
        return cardDataLength;
    }


    /**
     * Returns null for an empty rand. Otherwise it returns the payload from executeCmd, which may
     * be null, empty or the REQUEST_FAIL marker.
     */
    public String obuGetSecure(String rand) {
        if (TextUtils.isEmpty(rand)) {
            MyLog.e("obu_log", "obuGetSecure----------------rand is null ");
            return null;
        }
        String cmdType = "0852";
        String dataType = "3B";
        String cmdStr = cmdType + dataType + rand+ REPAEAT_AND_TIME_INTERVAL;
        return executeCmd(cmdStr,10);
    }

    /**
     * Sends the same request as an OBU-only searchObu, but only checks the payload for failure and
     * does not parse it.
     */
    public int awake() {
        String cmdStr = "0851" + "01" + REPAEAT_AND_TIME_INTERVAL;
        String data = executeCmd(cmdStr,18);
        if (TextUtils.isEmpty(data)) {
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }

        if (DSRCERROR.REQUEST_OUT_TIME.error.equals(data)) {
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }

        if (data.equals(DSRCERROR.REQUEST_FAIL.code + "")) {
            return DSRCERROR.REQUEST_FAIL.code;
        }
        return DSRCERROR.SEND_SUCCESS.code;
    }


    /**
     * Returns one string per reply segment, or null for empty cmds, a REQUEST_FAIL reply or any
     * exception.
     */
    public String[] apduCommand(String[] cmds, int channelID, int num) {
        if (cmds == null || cmds.length <= 0) {
            return null;
        }
        String cmdStr = getCmdStr(cmds,channelID,num);
        try {
            String data = executeCmd(cmdStr,12);
            List<String> list = new ArrayList<>();
            // A null reply throws here and is caught below, so it also yields null.
            if (data.equals(DSRCERROR.REQUEST_FAIL.code + "")) {
                return null;
            }
            getResult(data,0,list);
            String[] strings = new String[list.size()];
            list.toArray(strings);
            return strings;
        } catch (Exception e) {
            MyLog.d("obu_log","apduCommand---Exception = " + e.toString());
            return null;
        }
    }

    /**
     * A failed write is only printed; executeCmd still goes on to read a reply.
     */
    private void writeData(String cmdStr) {
        if (serialPort == null || serialPort.getOutputStream() == null) {
            MyLog.d("obu_log", "串口打开异常，请核对串口号和波特率");
            return;
        }
        try {
            MyLog.w("obu_log", "请求：  " + ByteUtil.byte2HexStr(ByteUtil.cmd2HexByteArray(ByteUtil.hexStr(cmdStr))));
            serialPort.getOutputStream().write(ByteUtil.cmd2HexByteArray(ByteUtil.hexStr(cmdStr)));
            serialPort.getOutputStream().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is the number of hex characters cut from the front of a valid frame, and four more are
     * cut from the end. For example, a 14-byte frame (28 characters) with index 10 keeps
     * characters 10 to 23.
     */
    private String executeCmd (String cmd,int index) {
        writeData(cmd);

        try {
            byte[] buffer = new byte[256];
            String data =  readData(buffer);
            MyLog.w("obu_log", "响应："+"  " + data);
            // Replies not framed by FFFF...FF, including the empty string after a timeout, are
            // returned unchanged.
            if (data != null && data.startsWith("FFFF") && data.endsWith("FF")) {
                // The status is the fifth byte; any value other than 00, or a frame too short to
                // hold it, becomes the REQUEST_FAIL marker "-814".
                String status = data.length() >= 10 ? data.substring(8,10) : "";
                if (status.equals("00")) {
                    // Unescaping happens after the status check, so the length check below uses
                    // the unescaped length.
                    data = preTreatData(data);
                    if (data.length() - Constants.END_DATA_NUM >= index) {
                        data = data.substring(index,data.length() - Constants.END_DATA_NUM);
                    } else {
                        data = DSRCERROR.REQUEST_FAIL.code + "";
                    }
                } else {
                    data = DSRCERROR.REQUEST_FAIL.code + "";
                }
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    // Reads frames until one ends with FF or the port stays silent past OUT_TIME
    private String readData(byte[] buffer) throws IOException {
        if (serialPort == null || serialPort.getInputStream() == null) {
            MyLog.d("obu_log", "串口打开异常，请核对串口号和波特率");
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        long startTime = System.currentTimeMillis();
        while (true) {
            // Elapsed time is measured from the start, not from the last data, and it is only
            // checked when a read returns nothing.
            long time = System.currentTimeMillis() - startTime;
            int len = serialPort.getInputStream().read(buffer);
            if (len <= 0 && time > OUT_TIME) {
                MyLog.d("obu_log", "连接超时" + " time = " + time);
                break;
            }
            if (len <= 0) {
                continue;
            }
            byte[] finalBuffer = new byte[len];
            System.arraycopy(buffer, 0, finalBuffer, 0, len);
            String datas = ByteUtil.byte2HexStr(finalBuffer);

            // A chunk that starts with FFFF and has a zero fifth byte starts a new frame and
            // discards anything collected before it.
            if (datas.startsWith("FFFF") && finalBuffer.length > 4 && finalBuffer[4] == 0x00) {
                stringBuffer.delete(0, stringBuffer.length());
                stringBuffer.append(datas);
                if (datas.endsWith("FF")) {
                    break;
                }
            } else if (datas.endsWith("FF")) {
                // Any chunk ending in FF ends the read, whatever it begins with.
                stringBuffer.append(datas);
                break;
            } else {
                stringBuffer.append(datas);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Each APDU gets a one-byte length prefix equal to its hex length divided by 2. For example,
     * {"80f6000304"} with channel 2 and num 1 gives "085302010580f60003040A14".
     */
    private String getCmdStr(String[] cmds,int channelID, int num) {
        String cmdStr = "";
        for (int i = 0; i < cmds.length; i++) {
            String cmd = String.format("%02x", cmds[i].length() / 2) + cmds[i];
            cmdStr += cmd;
        }
        cmdStr = "0853" + String.format("%02x", channelID)
                + String.format("%02x", num) + cmdStr + REPAEAT_AND_TIME_INTERVAL;
        return cmdStr;
    }

    // Splits data into segments, each prefixed by a one-byte length
    private static void getResult(String data,int startIndex,List<String> stringList) {
        // For example, "03AABBCC029000" yields ["AABBCC", "9000"]. A segment whose declared length
        // runs past the end is dropped, and parsing stops there.
        int cmdNumIndex = startIndex + 2;
        if (cmdNumIndex > data.length()) {
            return;
        }
        // Non-hex length characters throw NumberFormatException to the caller.
        int cmdNum = Integer.parseInt(data.substring(startIndex, cmdNumIndex),
                16);
        int endIndex = cmdNum * 2 + cmdNumIndex;
        if (endIndex > data.length()) {
            return;
        }
        stringList.add(data.substring(cmdNumIndex, endIndex));
        if (data.length() == endIndex) {
            return;
        }
        getResult(data,endIndex,stringList);
    }

    /**
     * Creates plain threads with default settings.
     */
    private class Factory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r);
        }
    }

    private class ReadRunnable implements Runnable {
        private int startIndex;

        public ReadRunnable(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        public void run() {
        }
    }
}
