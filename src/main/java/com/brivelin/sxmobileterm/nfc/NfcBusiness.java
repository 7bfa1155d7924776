/*
 * Drives an Android NFC reader for two kinds of card through one shared instance. initNfc records
 * the activity and checks the adapter. For Mifare Classic cards, loadKey stores a key, and
 * readBlock and writeBlock each take the tag from the activity's current intent, connect,
 * authenticate the sector with that stored key, act on one block and close. For ISO-DEP cards,
 * setTag connects a tag that iccReset and proCosCommand then use. Card errors are logged and
 * returned as -1 or null instead of being thrown.
 */
package com.brivelin.sxmobileterm.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.text.TextUtils;

import com.brivelin.sxmobileterm.constants.NFCERROR;
import com.brivelin.sxmobileterm.utils.ByteUtil;
import com.brivelin.sxmobileterm.utils.MyLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NfcBusiness {
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * creating one.
     */
    private static NfcBusiness instance;
    /**
     * Set only by setTag and null until a tag with IsoDep support is given; iccReset and
     * proCosCommand do nothing useful while it is null.
     */
    private IsoDep isoDep;
    /**
     * Static and public, so it is shared by every instance; iccReset recreates it if it has been
     * set to null.
     */
    public static fnReader fnReader = new fnReader();
    public NfcAdapter mNfcAdapter;
    /**
     * Weak so that this long-lived singleton does not keep the activity alive; getMifareClassic
     * reads the activity's intent on every call, and the reference is null until initNfc runs.
     */
    private WeakReference<Activity> mActivityReference;
    private MifareClassic mifareClassic;
    /**
     * Hex key saved by loadKey and reused by readBlock and writeBlock for whichever key type they
     * are given.
     */
    private String mKey;

    public static synchronized NfcBusiness getInstance () {
        if(instance==null) {
            instance = new NfcBusiness();
        }
        return instance;
    }


    /**
     * Returns null when the activity is gone or its intent is not an NDEF or TECH discovery, and
     * MifareClassic.get also gives null for a tag without that technology; callers then fail on
     * connect and land in their catch.
     */
    private MifareClassic getMifareClassic() {
        Activity context = mActivityReference.get();
        if(context==null) {
            MyLog.d("obu_log","context is null");
            return null;
        }
        Intent intent = context.getIntent();
        String action = intent.getAction();
        MyLog.d("obu_log","Action=="+action);
        if(NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            Tag tag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            return MifareClassic.get(tag);
        }
        return null;
    }

    /**
     * 加载密钥
     * @param keyType  0代表keyA 1代表keyB
     * @param sector 扇区号
     * @param sKey 密钥
     * @return 0成功，-1失败
     */
    public int loadKey(int keyType,int sector,String sKey) {
        try {
            // Stored before authenticating, so the key stays set for later reads and writes even
            // when this call returns -1.
            mKey=sKey;
            // Example: keyType 0 with sector 3 tries key A on sector 3 and returns 0 on success;
            // keyType 2 matches neither branch, logs and returns -1.
            if(keyType==0) {
                mifareClassic = getMifareClassic();
                mifareClassic.connect();
                boolean auth = mifareClassic.authenticateSectorWithKeyA(sector, ByteUtil.hexStr(sKey));
                if(auth) {
                    return 0;
                }
                return -1;
            } else if(keyType==1) {
                mifareClassic = getMifareClassic();
                mifareClassic.connect();
                boolean auth = mifareClassic.authenticateSectorWithKeyB(sector, ByteUtil.hexStr(sKey));
                if(auth) {
                    return 0;
                }
                return -1;
            }
            MyLog.e("obu_log","----------------扇区密钥类型错误 ");
            return -1;
        } catch (Exception e) {
            MyLog.e("obu_log","----------------Exception == "+e.toString());
            return -1;
        } finally {
            // readBlock and writeBlock connect and authenticate again.
            close();
        }
    }

    /**
     * 读取块
     * @param keyType  0代表keyA 1代表keyB
     * @param sector 扇区号
     * @param block  块号
     * @return 块数据，失败返回null
     */
    public byte[] readBlock(int keyType,int sector,int block) {
        try {
            if(TextUtils.isEmpty(mKey)) {
                MyLog.e("obu_log","----------------未认证密钥 ");
                return  null;
            }
            mifareClassic = getMifareClassic();
            mifareClassic.connect();
            // The 200 ms timeout applies to each later tag operation on this connection.
            mifareClassic.setTimeout(200);
            // A keyType other than 0 or 1 logs and leaves the try, so the method returns null
            // after the finally block closes the tag.
            if(keyType==0) {
                boolean auth = mifareClassic.authenticateSectorWithKeyA(sector, ByteUtil.hexStr(mKey));
                if(auth) {
                    // The block index counts from the start of the card, not the sector, so it
                    // must fall inside the sector just authenticated for the read to succeed.
                    return mifareClassic.readBlock(block);
                }
                MyLog.e("obu_log","keyA----------------认证密钥失败 ");
                return null;
            } else if(keyType==1) {
                boolean auth = mifareClassic.authenticateSectorWithKeyB(sector, ByteUtil.hexStr(mKey));
                if(auth) {
                    return mifareClassic.readBlock(block);
                }
                MyLog.e("obu_log","keyB----------------认证密钥失败 ");
                return null;
            }
            MyLog.e("obu_log","----------------扇区密钥类型错误 ");
        } catch (Exception e) {
            MyLog.e("obu_log","----------------读取扇区失败 "+e.toString());
            return null;
        } finally {
            close();
        }
        return null;
    }

    public int writeBlock(int keyType,int sector,int block,String blockData) {
        try {
            if(TextUtils.isEmpty(mKey)) {
                MyLog.e("obu_log","----------------未认证密钥 ");
                return -1;
            }
            // Repeats readBlock's connect-and-authenticate sequence with the stored key on every
            // call.
            mifareClassic = getMifareClassic();
            mifareClassic.connect();
            mifareClassic.setTimeout(200);
            if(keyType==0) {
                boolean auth = mifareClassic.authenticateSectorWithKeyA(sector, ByteUtil.hexStr(mKey));
                if(auth) {
                    // The string's bytes are written in the platform's default charset; a Mifare
                    // Classic block write takes exactly 16 bytes, and any other length throws and
                    // ends in the catch with -1.
                    mifareClassic.writeBlock(block,blockData.getBytes());
                    // Closed here because this path returns before the close at the end of the
                    // method.
                    mifareClassic.close();
                    return 0;
                } else {
                    MyLog.e("obu_log","keyA----------------认证密钥失败 ");
                }
            } else if(keyType==1) {
                boolean auth = mifareClassic.authenticateSectorWithKeyB(sector, ByteUtil.hexStr(mKey));
                if(auth) {
                    mifareClassic.writeBlock(block,blockData.getBytes());
                    mifareClassic.close();
                    return 0;
                } else {
                    MyLog.e("obu_log","keyB----------------认证密钥失败 ");
                }
            } else {
                MyLog.e("obu_log","----------------扇区密钥类型错误 ");
                return  -1;
            }
        } catch (Exception e) {
            MyLog.e("obu_log","----------------读取扇区失败 "+e.toString());
            close();
            return -1;
        }
        // Reached when authentication fails with either key type.
        close();
        return -1;
    }

    /**
     * Can be called on a tag that is already closed; any IOException is printed and not passed on.
     */
    public void close() {
        if(mifareClassic!=null) {
            try {
                mifareClassic.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends each hex APDU in order over the connected IsoDep and collects the hex responses;
     * length only sizes the list. An APDU that fails with IOException adds nothing, so the list
     * can be shorter than apduSend, and its entries then no longer line up with request positions.
     */
    public List<String> proCosCommand(String[] apduSend, int length) {
        List<String> resultList = new ArrayList<>(length);
        if(isoDep == null) {
            MyLog.d("obu_log", "the card has been removed");
            return null;
        } else {
            byte[] recvData = null;
            for(String request : apduSend) {
                recvData = null;
                try {
                    recvData = isoDep.transceive(ByteUtil.hexStr(request));
                    // Pauses 28 ms after each exchange before the next APDU is sent.
                    Thread.sleep(28);
                } catch (IOException e) {
                    MyLog.d("obu_log", "the card has been removed");
                } catch (InterruptedException e) {
                    MyLog.d("obu_log", "transceive---InterruptedException="+e.toString());
                }
                if(recvData!=null) {
                    MyLog.d("obu_log", "transceive--="+ ByteUtil.byte2HexStr(recvData));
                } else {
                    continue;
                }
                resultList.add(ByteUtil.byte2HexStr(recvData));
            }
            return resultList;
        }
    }



    /**
     * Needs setTag to have connected an IsoDep first; returns resetCard's 0 or -1, or -1 when no
     * IsoDep is held.
     */
    public int iccReset() {
        if(isoDep==null) {
            return -1;
        }
        if(fnReader == null) {
            fnReader = new fnReader();
        }
        Iso7816.StdTag stdTag = new Iso7816.StdTag(isoDep);
        return fnReader.resetCard(stdTag);
    }

    /**
     * Replaces any earlier IsoDep; if connect throws, the object is kept and the error is only
     * logged.
     */
    public  void setTag(Tag mTag) {
        if(mTag==null) return;
        isoDep = IsoDep.get(mTag);
        if(isoDep!=null) {
            try {
                isoDep.connect();
            } catch (IOException e) {
                MyLog.d("obu_log", "proCosCommand---IOException="+e.toString());
            }
        }
    }

    /**
     * Must run before the Mifare methods, which read the tag from this activity's intent. Returns
     * the NFCERROR code for no adapter, adapter off, or success; when the adapter is off it also
     * opens the system NFC settings screen.
     */
    public int initNfc(Activity context) {
        mActivityReference = new WeakReference<>(context);
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if(mNfcAdapter==null) {
            return NFCERROR.NO_SUPPORT_NFC.code;
        }
        if(!mNfcAdapter.isEnabled()) {
            context.startActivity(new Intent("android.settings.NFC_SETTINGS"));
            return NFCERROR.NFC_IS_NOT_OPEN.code;
        }
        MyLog.d("obu_log", NFCERROR.INIT_SUCCESS.error);
        return NFCERROR.INIT_SUCCESS.code;
    }


    public NfcAdapter getmNfcAdapter() {
        return mNfcAdapter;
    }
}
