/*
 * Declares the terminal SDK in groups: device identity and lifecycle, the DSRC link to the OBU, IC
 * sector/block cards, CPU cards driven by APDU strings, PSAM slots and an area check. Most
 * operations return int status codes. As MTSdkImp shows, several of them fill caller-supplied
 * arrays in place.
 */
package com.brivelin.sxmobileterm.model;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.DeviceInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;

public interface MTSdk {


    String getSN();

    DeviceInformation getDeviceInformation();

    int releaseSDK();

    void initSDK();


    /***********DSRC组************/
    int dsrcOpen();

    int dsrcClose();

    int setDsrcTxPower(int channel, int txPower);

    int searchObu(ObuSystemInformation obuSystemInformation, CardInformation cardInformation);

    int apduCommand(int channelID, int num, String[] commands);

    String obuGetSecure(String encryTag);

    int dsrcTransCommand(byte[] mDsrcSend, int mLen, byte[] mDsrcRecv);

    int releaseOBU(boolean setMMI, boolean eventReport);


    /****************IC卡******************/
    int iccReset();

    int loadKey(int keyType, int sector, String sKey);

    int readBlock(int keyType, int sector, int block, byte[] blockData);

    int writeBlock(int auth, int sector, int block, String commandContent);


    /**************CPU卡*******************/
    int proCosCommand(String[] apduSend, int num);

    String getCardUID();


    /***************PSAM卡******************/
    int psamReset(byte slotId, byte[] response);

    /**
     * Declared to throw Exception, so callers going through this interface must handle it, even
     * though MTSdkImp's version declares no throws.
     */
    int psamCosCommand(byte mSlotID, int mCommandCount, String[] mCommandDate) throws Exception;

    int getDevInUseArea(double lat, double lng, long radius);

}
