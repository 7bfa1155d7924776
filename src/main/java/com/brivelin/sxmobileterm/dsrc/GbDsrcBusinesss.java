/*
 * Builds hex-string command frames for the OBU, sends each through the inherited executeCmd with a
 * per-command integer, and turns the reply into a DSRCERROR code, a string or a string array. Most
 * methods treat a reply equal to DsrcConstants.REQUEST_FAIL or REQUEST_TIME_OUT as failure and
 * anything else as success. searchObu parses a successful reply by fixed character offsets into
 * ObuSystemInformation and CardInformation, while apduCommand hands it to getResult. One instance,
 * reached through getInstance, owns a counter that numbers searchObu requests, and releaseOBU
 * chains setMMI before setEventReport.
 */
package com.brivelin.sxmobileterm.dsrc;

import android.text.TextUtils;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.constants.DSRCERROR;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.MyLog;
import com.brivelin.sxmobileterm.utils.ParseDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GbDsrcBusinesss extends IDsrc {
    private static final String TAG = "GbDsrcBusinesss";
    private static final String REQUEST_FLAG = "80";
    /**
     * Numbers searchObu requests: it starts at 1, rises once per call and is shared by every
     * caller of the singleton, so concurrent calls still get distinct values.
     */
    private final AtomicInteger atomicInteger = new AtomicInteger(1);

    private GbDsrcBusinesss() {

    }

    /**
     * Returns the single instance built when SingletonHolder is first loaded; class initialization
     * makes that creation lazy and thread-safe.
     */
    public static GbDsrcBusinesss getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public int searchObu(ObuSystemInformation obuSystemInformation, CardInformation curCardStatus, boolean isSave) {
        int ret;
        MyLog.i(TAG, "searchObu");
        // A null target returns OBU_OBJECT_IS_NULL before anything is sent, so the sequence
        // counter does not advance.
        if (obuSystemInformation == null) {
            ret = DSRCERROR.OBU_OBJECT_IS_NULL.code;
            return ret;
        }

        String cmdType = "F1";
        String cmdId = "C0";
        String reserver = "02";
        String curTime = toHexString(System.currentTimeMillis() / 1000, 8);
        // The sequence goes to a decimal string and back to int, then becomes six upper-case hex
        // digits: the 26th call sends "00001A".
        String messageSequence = atomicInteger.getAndAdd(1) + "";
        String messageSequenceHex = toHexString(Integer.parseInt(messageSequence), 6);
        String protocolMode = "01";
        String locationInformation = "01";
        String locationInformationHex = "418729201B002B00";
        String cmdStr = REQUEST_FLAG + cmdType + "91" + cmdId + reserver + messageSequenceHex + curTime + protocolMode + locationInformation + locationInformationHex;
        MyLog.i(TAG, "searchObu cmdStr " + cmdStr);
        String resultData = executeCmd(cmdStr, 24);

        if (DsrcConstants.REQUEST_FAIL.equals(resultData)) {
            // 请求失败
            ret = DSRCERROR.SEARCH_OBU_FAIL.code;
            return ret;
        } else if (DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            // 请求超时
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }
        // Reply layout read by index: a 2-char method id, 54 chars of system info when that id is
        // "27", another 2-char id, 86 chars of card data when it is "28", 8 chars of MAC, then the
        // battery byte; if the first id is not "27" nothing is consumed and the second id is read
        // at offset 2.
        int index = 0;

        try {
            String methodId = resultData.substring(index, index + 2);
            index += 2;
            if ("27".equals(methodId)) {
                if (isSave) {
                    ParseDataUtils.saveObuSystemInfo(obuSystemInformation, resultData.substring(index, index += 54));
                } else {
                    ParseDataUtils.parseObuSystemInfo(obuSystemInformation, resultData.substring(index, index += 54));
                }
            }
            MyLog.d(TAG, "obuSystemInfo: " + obuSystemInformation.toString());

            methodId = resultData.substring(index, index += 2);

            // Without a CardInformation the 86-char card block is still skipped when its id is
            // present, so the MAC offset stays the same.
            if (curCardStatus != null) {
                if ("28".equals(methodId)) {
                    if (isSave) {
                        ParseDataUtils.saveCardData(curCardStatus, resultData.substring(index, index += 86));
                    } else {
                        ParseDataUtils.parseCardData(curCardStatus, resultData.substring(index, index += 86));
                    }
                    MyLog.d(TAG, "cardInfo: " + curCardStatus.toString());

                }
            } else if ("28".equals(methodId)) {
                index += 86;
            }

            obuSystemInformation.setMacAdress(resultData.substring(index, index += 8));
            // Takes the two hex characters starting one past the MAC's end, converts them to
            // binary and keeps only the last digit as battery.
            String binaryString = ByteUtil.hexString2binaryString(resultData.substring(index + 1, index + 3));
            String battery = binaryString.substring(binaryString.length() - 1);
            obuSystemInformation.setBattery(battery);
        } catch (Exception e) {
            MyLog.d(TAG, "searchObu Exception== " + e.getMessage());
            return DSRCERROR.SEARCH_OBU_FAIL.code;
        }
        ret = DSRCERROR.SEARCH_OBU_SUCCESS.code;
        return ret;
    }

    @Override
    public String obuGetSecure(String rand) {
        // A null or empty rand returns null without sending anything.
        if (TextUtils.isEmpty(rand)) {
            MyLog.i(TAG, "obuGetSecure----------------rand is null ");

            return null;
        }
        String packageIdHex = "14";
        String reqCardIdHex = "010000";
        String cardIdHex = "3B";
        String string = "80";
        String fun = "F2";
        String comm = string + fun + "91050100" + packageIdHex + string + reqCardIdHex + cardIdHex + rand + "0000";
        String result = executeCmd(comm, 20);

        if (DsrcConstants.REQUEST_FAIL.equals(result)
                || DsrcConstants.REQUEST_TIME_OUT.equals(result)) {
            // 请求失败
            return null;
        }
        // Drops the trailing 18 characters and returns the rest; a reply shorter than 18
        // characters throws StringIndexOutOfBoundsException out of this method.
        String substring = result.substring(0, result.length() - 18);
        MyLog.i(TAG, "obuGetSecure----------------data length " + substring.length());

        return substring;
    }

    @Override
    public int awake() {
        int ret = -1;
        // The frame carries "51" and "0A14", the same text as DsrcConstants.FIND_OBU and
        // REPAEAT_AND_TIME_INTERVAL, as literals; any reply other than the two failure codes
        // counts as SEND_SUCCESS.
        String cmd = DsrcConstants.START_FALG + "51010A14";
        String result = executeCmd(cmd, 18);
        if (DsrcConstants.REQUEST_FAIL.equals(result)) {
            // 请求失败
            ret = DSRCERROR.SEARCH_OBU_FAIL.code;
            return ret;
        } else if (DsrcConstants.REQUEST_TIME_OUT.equals(result)) {
            // 请求超时
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }

        ret = DSRCERROR.SEND_SUCCESS.code;

        return ret;
    }

    @Override
    public String[] apduCommand(String[] apduCmds, int start, int count) {
        String[] result = null;
        // A null or empty array returns null at once; start and count go to getCmdStr unchecked.
        if (apduCmds == null || apduCmds.length <= 0) {
            return null;
        }

        String packageIdHex = "18";
        String macAdressHex = "80";
        String fun = "F2";
        String cmd = macAdressHex + fun + "91050103" + packageIdHex + getCmdStr(apduCmds, start, count, 0);
        try {

            String resultData = executeCmd(cmd, 22);
            List<String> list = new ArrayList<>();
            if (!DsrcConstants.REQUEST_FAIL.equals(resultData)
                    && !DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
                // The last two characters of the reply are cut off before getResult fills list
                // from the remainder.
                resultData = resultData.substring(0, resultData.length() - 2);
                MyLog.i(TAG, "apduCommand---data = " + resultData);

                getResult(resultData, 0, list);
                String[] array = new String[list.size()];
                result = list.toArray(array);
            }
        } catch (Exception e) {
            MyLog.i(TAG, "apduCommand---Exception = " + e.toString());

            result = null;
        }

        return result;
    }

    @Override
    public int setDsrcTxPower(int gainRx, int level, int gainTx) {
        int ret;

        // A non-positive gainTx becomes 100, which is sent as "64".
        if (gainTx <= 0) {
            gainTx = 100;
        }

        String versionFlag = "10";
        String curTime = toHexString(System.currentTimeMillis() / 1000, 8);
        // Each value takes at least two hex digits: level 5, gainRx 10, gainTx 0 give "05", "0A",
        // "64"; a value above 255 widens the frame, e.g. 300 gives "12C".
        String cmd = REQUEST_FLAG + "F0" + curTime + versionFlag + toHexString(level, 2) + toHexString(gainRx, 2)
                + toHexString(gainTx, 2);
        MyLog.e(TAG, "setDsrcTxPower----------------");
        String resultData = executeCmd(cmd, 10);
        // Both failure and timeout come back as REQUEST_OUT_TIME here, as in setHoldLinkTime,
        // setMMI and setEventReport.
        if (DsrcConstants.REQUEST_FAIL.equals(resultData)
                || DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }
        ret = DSRCERROR.SEND_SUCCESS.code;
        return ret;
    }

    public int setHoldLinkTime(int second) {
        int ret;
        // "3B010" + "4" forms "3B0104", then second follows in lower-case hex: 30 gives "1e", and
        // values above 255 take three or more digits.
        String cmd = DsrcConstants.START_FALG + "3B010" + "4" + String.format("%02x", second);
        String resultData = this.executeCmd(cmd, 10);
        if (DsrcConstants.REQUEST_FAIL.equals(resultData)
                || DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }
        ret = DSRCERROR.SEND_SUCCESS.code;
        return ret;
    }

    /**
     * Returns -1 whenever birthBill is false, even after setMMI ran; with betweenBill set,
     * setEventReport runs only if setMMI returned 0, and its code becomes the result.
     */
    @Override
    public int releaseOBU(boolean betweenBill, boolean birthBill) {
        int ret = -1;
        if (betweenBill) {
            if (setMMI(betweenBill) == 0) {
                if (birthBill) {
                    ret = setEventReport(birthBill);
                }
            }
        } else {
            if (birthBill) {
                ret = setEventReport(birthBill);
            }
        }
        return ret;
    }

    private int setMMI(boolean enable) {
        int ret;
        String comm = "1A";
        String mmiCmd;
        // enable true sends "00" and false sends "01"; parseLong followed by toHexString turns
        // each back into the same two characters.
        if (!enable) {
            mmiCmd = "01";
        } else {
            mmiCmd = "00";
        }
        String obuMode = "04";
        String cmd = REQUEST_FLAG + "F2910501" + obuMode + comm + toHexString(Long.parseLong(mmiCmd), 2);
        MyLog.e(TAG, "setMMI-------------- ");
        String resultData = executeCmd(cmd, 10);
        if (DsrcConstants.REQUEST_FAIL.equals(resultData)
                || DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }
        ret = DSRCERROR.SEND_SUCCESS.code;
        return ret;
    }

    @Override
    public int setEventReport(boolean state) {
        int ret;
        String cmd = REQUEST_FLAG + "F2916000" + "00";
        MyLog.e(TAG, "setEventReport----------------");
        String resultData = executeCmd(cmd, 10);
        if (DsrcConstants.REQUEST_FAIL.equals(resultData)
                || DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            ret = DSRCERROR.REQUEST_OUT_TIME.code;
            return ret;
        }
        ret = DSRCERROR.SEND_SUCCESS.code;
        return ret;
    }

    @Override
    protected String getVersion() {
        String version = "";
        MyLog.d(TAG, "getVersion----------------");
        String cmd = "03" + "12";
        version = executeCmd(cmd, 8);
        // Both failure codes become an empty string, so callers get "" rather than a status code.
        if (DsrcConstants.REQUEST_FAIL.equals(version)
                || DsrcConstants.REQUEST_TIME_OUT.equals(version)) {
            version = "";
            return version;
        }
        return version;
    }

    @Override
    public String sendData(String cmd, int retLen) {
        // Passes cmd straight to executeCmd and returns the raw reply, failure codes included.
        return executeCmd(cmd, retLen);
    }


    /**
     * 将非负数值src转换为十六进制表示，同时补成指定长度
     */
    private static String toHexString(long src, int length) {
        // The %0NX format pads to at least length upper-case digits but never truncates, and a
        // negative long prints as 16 digits of two's complement.
        return String.format("%0" + length + "X", src);
    }


    @Override
    public boolean resetMacAdress(String macAdress, int loopCounts) {
        // macAdress is appended unchanged after loopCounts in two hex digits; any reply other than
        // the two failure codes returns true.
        String cmd = DsrcConstants.RESET_MACADRESS_REQUEST_CMD + toHexString(loopCounts, 2) + macAdress;
        MyLog.e(TAG, "resetMacAdress----------------");
        String resultData = executeCmd(cmd, 10);
        if (DsrcConstants.REQUEST_FAIL.equals(resultData)
                || DsrcConstants.REQUEST_TIME_OUT.equals(resultData)) {
            return false;
        }
        return true;
    }

    private static class SingletonHolder {
        private static GbDsrcBusinesss INSTANCE = new GbDsrcBusinesss();
    }
}
