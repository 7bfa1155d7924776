/*
 * Implements MTSdk as an app-wide singleton that forwards calls to DsrcBusinesss for the OBU
 * serial link, NfcBusiness for IC and CPU cards, PsamBusiness for PSAM slots and LocationBusiness
 * for the area check. DSRC calls are gated by the static isOpenDsrc flag, which dsrcOpen sets
 * after driving GPIO lines and dsrcClose clears. PSAM commands are gated by isReset, which a
 * successful psamReset sets and closePasm clears. The expected order is initSDK, then DSRC calls;
 * and openPsam through psamReset before psamCosCommand. Several methods write replies back into
 * the caller's command arrays.
 */
package com.brivelin.sxmobileterm.model;

import android.app.Activity;
import android.content.Context;
import android.nfc.Tag;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.DeviceInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.constants.DSRCERROR;
import com.brivelin.sxmobileterm.constants.NFCERROR;
import com.brivelin.sxmobileterm.constants.PSAMERROR;
import com.brivelin.sxmobileterm.dsrc.DsrcBusinesss;
import com.brivelin.sxmobileterm.nfc.NfcBusiness;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.DeviceUtils;
import com.brivelin.sxmobileterm.utils.FileUtils;
import com.brivelin.sxmobileterm.utils.MyLog;
import com.brivelin.sxmobileterm.utils.ParseDataUtils;

import java.util.List;

public class MTSdkImp implements MTSdk {

    private static MTSdkImp instance;
    private Context mContext;
    /**
     * Static and volatile because initSDK sets it on a worker thread while callers read it on
     * others. Being static, it is also shared by instances made through the public constructor.
     */
    private static volatile boolean isOpenDsrc;
    /**
     * Per instance, unlike isOpenDsrc; only psamReset and closePasm change it, and psamCosCommand
     * refuses to run while it is false.
     */
    private boolean isReset;

    public static synchronized MTSdkImp getInstance(Context mContext) {
        if (instance == null) {
            // Stores the application context rather than the one passed in, so the singleton keeps
            // only the long-lived context.
            instance = new MTSdkImp(mContext.getApplicationContext());
        }
        return instance;
    }


    public MTSdkImp(Context mContext) {
        this.mContext = mContext;
    }


    //初始化SDK
    @Override
    public void initSDK() {
        // Returns before the port is opened and power is on, so DSRC calls made right after
        // initSDK can still get PLEASE_POWER_ON.
        new Thread(new Runnable() {
            @Override
            public void run() {
                openSerialPort();
                dsrcOpen();
            }
        }).start();
    }

    public void openSerialPort() {
        // Fixed device path and 115200 baud.
        DsrcBusinesss.getInstance().openSerialPort("/dev/ttyMT0", 115200, 0);
    }

    public void closeSerialPort() {
        DsrcBusinesss.getInstance().closeSerialPort();
    }

    @Override
    public String getSN() {
        String sn = DeviceUtils.getDeviceSN();
        MyLog.d("obu_log", "getSN == " + sn);
        return sn;
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        DeviceInformation deviceInformation = new DeviceInformation();
        // Hard-coded SDK version and manufacturer ID.
        deviceInformation.setSdkVersion("V1.1.2");
        deviceInformation.setAddress(DeviceUtils.getIpAddress(mContext));
        deviceInformation.setBattery(getBattery());
        deviceInformation.setTermSn(DeviceUtils.getDeviceSN());
        deviceInformation.setManufacturerID(3);
        // Brand and release are joined with no separator.
        deviceInformation.setOsVersion(Build.BRAND + Build.VERSION.RELEASE);
        MyLog.d("obu_log", "getDeviceInformation" + deviceInformation.toString());
        return deviceInformation;
    }


    @Override
    public int releaseSDK() {
        return 0;
    }

    /**
     * DSRC上电操作
     */
    @Override
    public int dsrcOpen() {
        try {
            // Sets GPIO 1008 to output and drives it high, then drives 1015 high. Any failed write
            // returns DSRC_ON_FAIL with the flag unchanged, possibly after some lines were already
            // written.
            FileUtils.writeFile("/sys/class/gpio/gpio1008/direction", "out".getBytes());
            FileUtils.writeFile("/sys/class/gpio/gpio1008/value", "1".getBytes());
            FileUtils.writeFile("/sys/class/gpio/gpio1015/value", "1".getBytes());
        } catch (Exception e) {
            MyLog.d("obu_log", DSRCERROR.DSRC_ON_FAIL.error);
            return DSRCERROR.DSRC_ON_FAIL.code;
        }


        // The flag is set after the 250 ms wait, once the module is ready for commands.
        try {
            // An interrupt is only logged; the flag is still set and success is still returned.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isOpenDsrc = true;
        MyLog.d("obu_log", DSRCERROR.DSRC_ON_SUCCESS.error);
        return DSRCERROR.DSRC_ON_SUCCESS.code;
    }

    /**
     * ObU下电操作
     */
    @Override
    public int dsrcClose() {
        try {
            // Only GPIO 1008 is lowered; 1015 keeps whatever value it had. The flag is cleared
            // only after this write succeeds.
            FileUtils.writeFile("/sys/class/gpio/gpio1008/value", "0".getBytes());
        } catch (Exception e) {
            MyLog.d("obu_log", DSRCERROR.DSRC_OFF_FAIL.error);
            return DSRCERROR.DSRC_OFF_FAIL.code;
        }

        isOpenDsrc = false;
        MyLog.d("obu_log", DSRCERROR.DSRC_OFF_SUCCESS.error);
        return DSRCERROR.DSRC_OFF_SUCCESS.code;
    }

    @Override
    public int setDsrcTxPower(int channel, int txPower) {
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        return DsrcBusinesss.getInstance().setDsrcTxPower(channel, txPower);
    }

    @Override
    public int searchObu(ObuSystemInformation obuInfo, CardInformation cardInfo) {
        int ret = 0;
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        try {
            // Any exception from the search becomes SEARCH_OBU_FAIL instead of propagating.
            ret = DsrcBusinesss.getInstance().searchObu(obuInfo, cardInfo);
        } catch (Exception e) {
            e.printStackTrace();
            ret = DSRCERROR.SEARCH_OBU_FAIL.code;
        }
        return ret;
    }


    public int getCardDataLength() {
        return DsrcBusinesss.getInstance().getCardDataLength();
    }

    /**
     * OBU操作APDU命令
     *
     * @param channelID channelID
     * @param num       num
     * @param commands  commands
     * @return 命令执行结果
     */
    @Override
    public int apduCommand(int channelID, int num, String[] commands) {
        int ret = -1;
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        String[] info = DsrcBusinesss.getInstance().apduCommand(commands, channelID, num);
        // No reply or a failed one: -1, commands untouched
        if (info == null || info.length == 0) {
            return ret;
        }
        // Replies overwrite commands from index 0. A reply array longer than commands throws
        // ArrayIndexOutOfBoundsException, and a shorter one leaves the later entries holding the
        // commands that were sent.
        System.arraycopy(info, 0, commands, 0, info.length);
        if (commands != null) {
            ret = 0;
        }
        return ret;
    }

    /**
     * 让OBU计算随机数
     */
    @Override
    public String obuGetSecure(String encryTag) {
        if (!isOpenDsrc) {
            // Returns the error text rather than a code, so a caller can only tell failure by
            // comparing strings.
            return DSRCERROR.PLEASE_POWER_ON.error;
        }
        return DsrcBusinesss.getInstance().obuGetSecure(encryTag);
    }


    public int awake() {
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        return DsrcBusinesss.getInstance().awake();
    }


    public int releaseLink() {
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        // Releasing the link here means asking DsrcBusinesss to set event reporting on.
        return DsrcBusinesss.getInstance().setEventReport(true);
    }

    /**
     * 通道透传命令
     */
    @Override
    public int dsrcTransCommand(byte[] mDsrcSend, int mLen, byte[] mDsrcRecv) {
        return 0;
    }

    /**
     * 释放OBU
     *
     * @param setMMI      setMMI
     * @param eventReport eventReport
     * @return 释放结果
     */
    @Override
    public int releaseOBU(boolean setMMI, boolean eventReport) {
        if (!isOpenDsrc) {
            return DSRCERROR.PLEASE_POWER_ON.code;
        }
        return DsrcBusinesss.getInstance().releaseOBU(setMMI, eventReport);
    }


    public void setTag(Tag tag) {
        NfcBusiness.getInstance().setTag(tag);
    }


    /**
     * NFC calls are not gated by isOpenDsrc and work whether or not DSRC is powered.
     */
    public int initNfc(Activity activity) {
        return NfcBusiness.getInstance().initNfc(activity);
    }

    /**
     * ic卡上电获取uid
     */
    @Override
    public int iccReset() {
        return NfcBusiness.getInstance().iccReset();
    }

    /**
     * 下载ic扇区密码
     */
    @Override
    public int loadKey(int keyType, int sector, String sKey) {
        return NfcBusiness.getInstance().loadKey(keyType, sector, sKey);
    }

    @Override
    public int readBlock(int keyType, int sector, int block, byte[] blockData) {
        // On success the block is copied from index 0, so blockData must be at least as long as
        // the returned data or arraycopy throws. On null, blockData is left untouched and -1 is
        // returned.
        byte[] datas = NfcBusiness.getInstance().readBlock(keyType, sector, block);
        if (datas != null) {
            System.arraycopy(datas, 0, blockData, 0, datas.length);
        }
        return datas == null ? -1 : 0;
    }


    @Override
    public int writeBlock(int auth, int sector, int block, String commandContent) {
        return NfcBusiness.getInstance().writeBlock(auth, sector, block, commandContent);
    }


    /**
     * Cpu卡读卡命令交互
     *
     * @param mApduSend  mApduSend
     * @param mApduLenth mApduLenth
     * @return 指令结果
     */
    @Override
    public int proCosCommand(String[] mApduSend, int mApduLenth) {
        // The array is checked for null or empty first, and then for a length equal to the stated
        // count.
        if (mApduSend == null || mApduSend.length <= 0) {
            MyLog.d("obu_log", NFCERROR.APDUSEND_IS_NULL.error);
            return NFCERROR.APDUSEND_IS_NULL.code;
        }
        if (mApduSend.length != mApduLenth) {
            MyLog.d("obu_log", NFCERROR.APDUSEND_LENGTH_ERROR.error);
            return NFCERROR.APDUSEND_LENGTH_ERROR.code;
        }
        List<String> datas = NfcBusiness.getInstance().proCosCommand(mApduSend, mApduLenth);

        if (datas == null || datas.size() <= 0) {
            return NFCERROR.THE_CARD_HAS_BEEN_REMOVED.code;
        }

        // toArray writes into mApduSend only when the list fits. A shorter list leaves null just
        // after its last element and is reported as RETURN_DATA_ERROR.
        datas.toArray(mApduSend);

        // With 2 commands sent and 2 replies, the array now holds both replies and the result is
        // 0. With 1 reply, slot 0 holds it, slot 1 is null and RETURN_DATA_ERROR is returned. A
        // list longer than the array leaves mApduSend unchanged and also gives RETURN_DATA_ERROR.
        return datas.size() == mApduLenth ? 0 : NFCERROR.RETURN_DATA_ERROR.code;
    }


    @Override
    public String getCardUID() {
        String[] mApduSend = {
                "00A4000002100100",
                "00B095002B"
        };
        String cardUid = null;
        int ret = proCosCommand(mApduSend, mApduSend.length);
        MyLog.d("obu_log", "getCardUID ret==" + ret);
        // Goes on only when both commands were answered and the second reply is not empty. The
        // first reply alone decides which branch is taken.
        if (ret == 0 && mApduSend.length > 1 && !TextUtils.isEmpty(mApduSend[1])) {
            if (mApduSend[0].equals("6A82")) {
                //找不到1001文件时，按CPC卡读取
                String[] datas2 = new String[]{
                        "00A40000023f0000",
                        "00B081001E",
                };
                int ret2 = proCosCommand(datas2, datas2.length);
                if (ret2 == 0 && datas2.length > 1 && !TextUtils.isEmpty(datas2[1])) {
                    String temp2 = datas2[1];
                    // The last four hex characters are the ISO 7816 status word, and only 9000
                    // (success) is parsed. A reply shorter than four characters makes substring
                    // throw.
                    String info2 = temp2.substring(temp2.length() - 4);
                    if (info2.equals("9000")) {
                        cardUid = ParseDataUtils.getCpcCardId(temp2);
                        MyLog.d("obu_log", "getCpcCardId cardUid==" + cardUid);
                    }
                }

            } else {
                String temp = mApduSend[1];
                String info = temp.substring(temp.length() - 4);
                if (info.equals("9000")) {
                    cardUid = ParseDataUtils.getCardId(temp);
                    MyLog.d("obu_log", "getCardUID cardUid==" + cardUid);
                }
            }
        }
        // Null whenever any command, status check or branch fails.
        return cardUid;
    }


    /**
     * psam上电获取uid
     *
     * @param slotid   slotid
     * @param uidbyten uidbyten
     * @return 上电结果
     */
    @Override
    public int psamReset(byte slotid, byte[] uidbyten) {
        if (uidbyten == null) {
            MyLog.d("obu_log", PSAMERROR.RESPONDATE_IS_NULL.error);
            return PSAMERROR.RESPONDATE_IS_NULL.code;
        }
        // The byte slot ID widens to int. A negative result from opening the slot returns
        // OPNE_PSAM_FAIL and leaves isReset as it was.
        int ret = openPsam(slotid);
        if (ret < 0) {
            MyLog.d("obu_log", PSAMERROR.OPNE_PSAM_FAIL.error);
            return PSAMERROR.OPNE_PSAM_FAIL.code;
        }

        ret = PsamBusiness.getInstance().psamReset(uidbyten);

        // The reset fills uidbyten in place. A positive result is returned as is and enables
        // psamCosCommand. Zero or negative clears isReset and returns PSAM_ON_FAIL.
        if (ret > 0) {
            isReset = true;
            MyLog.d("obu_log", "psamReset  响应：" + ByteUtil.byte2HexStr(uidbyten));
        } else {
            isReset = false;
            MyLog.d("obu_log", PSAMERROR.PSAM_ON_FAIL.error);
            return PSAMERROR.PSAM_ON_FAIL.code;
        }

        return ret;
    }


    /**
     * 打开卡槽
     *
     * @param slotId 卡槽id
     * @return 执行结果
     */
    public int openPsam(int slotId) {
        return PsamBusiness.getInstance().openPsam(slotId);
    }

    /**
     * 关闭卡槽
     */
    public void closePasm() {
        PsamBusiness.getInstance().closePasm();
        isReset = false;
    }

    /**
     * psam读卡命令交互
     *
     * @param mSlotID       mSlotID
     * @param mCommandCount mCommandCount
     * @param mCommandDate  mCommandDate
     * @return 交互结果
     */
    @Override
    public int psamCosCommand(byte mSlotID, int mCommandCount, String[] mCommandDate) {
        if (!isReset) {
            MyLog.d("obu_log", PSAMERROR.PSAM_IS_NOT_RESET.error);
            return PSAMERROR.PSAM_IS_NOT_RESET.code;
        }
        if (mCommandDate == null || mCommandDate.length <= 0) {
            MyLog.d("obu_log", PSAMERROR.COMMADNS_IS_NULL.error);
            return PSAMERROR.COMMADNS_IS_NULL.code;
        }
        if (mCommandDate.length != mCommandCount) {
            MyLog.d("obu_log", PSAMERROR.COMMADNS_LENGTH_ERROR.error);
            return PSAMERROR.COMMADNS_LENGTH_ERROR.code;
        }

        int ret = -1;
        // Replies are collected in a separate array, so mCommandDate is replaced only when every
        // command succeeds. If command i fails, -1 is returned and the caller's array is left as
        // sent.
        String[] info = new String[mCommandCount];
        for (int i = 0; i < mCommandDate.length; i++) {
            // mSlotID is passed straight through and is not compared with the slot that was reset.
            byte[] resultByte = PsamBusiness.getInstance().postPsam(mSlotID, mCommandDate[i]);
            if (resultByte == null) {
                MyLog.d("obu_log", "psamCosCommand 第" + i + "条指令请求失败");
                return ret;
            } else {
                String temp = ByteUtil.byte2HexStr(resultByte);
                MyLog.d("obu_log", "psamCosCommand 第" + i + "条指令===" + temp);
                info[i] = temp;
            }
        }

        System.arraycopy(info, 0, mCommandDate, 0, mCommandDate.length);
        return 0;
    }

    @Override
    public int getDevInUseArea(double lat, double lng, long radius) {
        // Returns 0 inside the radius and -1 outside it or when there is no position fix.
        return LocationBusiness.getInstance(mContext).getDevInUseArea(lat, lng, radius);
    }


    private int getBattery() {
        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        int mCurrent = 0;
        // The remaining capacity as a percentage is read only on API 21 and above; older devices
        // report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCurrent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return mCurrent;
    }


    public void setDebug(boolean isDebug) {
        MyLog.setDebug(isDebug);
    }


}
