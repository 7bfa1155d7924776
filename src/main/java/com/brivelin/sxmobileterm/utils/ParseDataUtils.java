/*
 * Turns hex strings read from an OBU and its card into ObuSystemInformation and CardInformation
 * beans. The parse methods convert the hex to bytes with ByteUtil and walk a fixed byte layout,
 * decoding GB2312 text, lookup codes and dates. The save methods cut the same layout out of the
 * hex string as raw substrings, at twice the byte offsets. Every method fills the bean it is given
 * instead of creating one.
 */
package com.brivelin.sxmobileterm.utils;

import android.text.TextUtils;

import com.brivelin.sxmobileterm.bean.CarPlateColor;
import com.brivelin.sxmobileterm.bean.CarType;
import com.brivelin.sxmobileterm.bean.CarUserType;
import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;

import java.io.UnsupportedEncodingException;

public class ParseDataUtils {

    /**
     * Expects a 27-byte (54 hex character) record: bytes 0–7 are the provider, 8 the type, 9 the
     * version, 10–17 the serial number, 18–21 and 22–25 the dates, and 26 the tear flag. Empty
     * input returns the bean untouched. Any other length returns null, but the raw bytes have
     * already been stored on the bean by then.
     */
    public static ObuSystemInformation parseObuSystemInfo(ObuSystemInformation obuInfo, String obuData) {
        if (TextUtils.isEmpty(obuData)) {
            return obuInfo;
        }
        byte[] buffer = ByteUtil.hexStr(obuData);
        obuInfo.setSysInfo(buffer);
        if (buffer.length != 27) {
            return null;
        }

        obuInfo.setbOK(true);

        try {
            String s = new String(buffer, 0, 4, "GB2312");
            obuInfo.setXsDIV_SN(s);
            obuInfo.setProvider(s + ByteUtil.byte2HexStr(new byte[]{buffer[4], buffer[5], buffer[6], buffer[7]}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The type byte is printed as signed decimal, so 0x90 becomes "-112". The version below is
        // masked to 0–255 and printed as hex, giving "90".
        obuInfo.setType(String.valueOf(buffer[8]));
        obuInfo.setVersion(Integer.toHexString(buffer[9] & 255));
        obuInfo.setSerialNumber(obuData.substring(20, 36));
        // %X prints a byte unsigned, so bytes 0xAA 0xBB 0xCC 0xDD become "AABB.CC.DD".
        obuInfo.setSignedDate(String.format("%02X%02X.%02X.%02X", buffer[18],buffer[19],buffer[20],buffer[21]));
        obuInfo.setExpiredDate(String.format("%02X%02X.%02X.%02X", buffer[22],buffer[23],buffer[24],buffer[25]));

        obuInfo.setTearFlag(buffer[26] == 0 ? "已拆卸" : "未拆卸" );

        return obuInfo;
    }

    /**
     * Reads the card record at fixed offsets: 0–7 provider, 8 type, 9 version, 10–19 card id,
     * 20–23 and 24–27 dates, 28–39 plate, 40 user type, then colour and model. Empty input returns
     * the bean unchanged. Input shorter than 43 bytes throws from the array reads. A failed GB2312
     * decode of the provider is logged and returns null.
     */
    public static CardInformation parseCardData(CardInformation cardInfo, String data) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return cardInfo;
        }

        byte[] cardInfoByte = ByteUtil.hexStr(data);
        cardInfo.setCardInfo(cardInfoByte);
        if(cardInfoByte == null || cardInfoByte.length <= 0){
            cardInfo.setbOK(false);
        }else{
            cardInfo.setbOK(true);
        }

        try {
            String s = new String(cardInfoByte, 0, 4, "GB2312");
            cardInfo.setProvider(s + ByteUtil.byte2HexStr(new byte[]{cardInfoByte[4], cardInfoByte[5], cardInfoByte[6], cardInfoByte[7]}));
        } catch (UnsupportedEncodingException e) {
            MyLog.e("obu_log", "parseCardData " + e.toString());
            return null;
        }
        int pos = 8;
        cardInfo.setCardType(getCardType(cardInfoByte[pos++]));

        byte[] version = new byte[1];
        System.arraycopy(cardInfoByte, pos, version, 0, version.length);
        pos += version.length;
        cardInfo.setCardVersion(ByteUtil.byte2HexStr(version));

        byte[] dest = new byte[10];
        System.arraycopy(cardInfoByte, pos, dest, 0, dest.length);
        pos += dest.length;
        cardInfo.setCardId(ByteUtil.byte2HexStr(dest));


        // Arguments are evaluated left to right, so bytes 20–23 fill the pattern in order and pos
        // ends at 24, ready for the expiry bytes 24–27.
        cardInfo.setSignedDate(String.format("%02X%02X.%02X.%02X", cardInfoByte[pos++],cardInfoByte[pos++],cardInfoByte[pos++],cardInfoByte[pos++]));
        cardInfo.setExpiredDate(String.format("%02X%02X.%02X.%02X", cardInfoByte[pos++],cardInfoByte[pos++],cardInfoByte[pos++],cardInfoByte[pos++]));

        dest = new byte[12];
        System.arraycopy(cardInfoByte, pos, dest, 0, dest.length);
        cardInfo.setVehicleNumber(parseCarPlateInfo(dest));
        pos += dest.length;

        cardInfo.setUserType(CarUserType.getContent(cardInfoByte[pos++]));

        // Version 4 cards carry plate colour and vehicle model; others keep the colour one byte later
        if(ByteUtil.byte2HexStr(version).startsWith("4") || ByteUtil.toInt(version, 0, version.length) == 4){
            cardInfo.setPlateColor(CarPlateColor.getContent(cardInfoByte[pos++]));
            cardInfo.setVehicleModel(CarType.getContent(cardInfoByte[pos++]));
        }else{
            // pos is 41 here, so the colour comes from byte 42 and byte 41 is skipped. This
            // matches the hex 84–86 slice used in saveCardData.
            cardInfo.setPlateColor(CarPlateColor.getContent(cardInfoByte[pos + 1]));
        }


        return cardInfo;

    }

    /**
     * Returns bytes 10–19 as hex, the same card id field that parseCardData reads. The input must
     * hold at least 20 bytes.
     */
    public static String getCardId(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        byte[] cardInfoByte = ByteUtil.hexStr(data);

        int pos = 10;
        byte[] cardId = new byte[10];
        System.arraycopy(cardInfoByte, pos, cardId, 0, cardId.length);

        return ByteUtil.byte2HexStr(cardId);
    }

    public static String getCpcCardId(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] cardInfoByte = ByteUtil.hexStr(data);
        int pos = 8;
        byte[] cardId = new byte[8];
        System.arraycopy(cardInfoByte, pos, cardId, 0, cardId.length);
        return ByteUtil.byte2HexStr(cardId);
    }

    private static String getCardType(byte b) {
        String type = "";
        // 0x17 (23) gives the first label; 22 and every other value give the second.
        switch (b) {
            case 0x17:
                type = "记账卡";
                break;
            case 22:
                type = "储蓄卡";
                break;
            default:
                type = "储蓄卡";
        }
        return type;
    }

    public static String parseCarPlateInfo(byte[] carplatebyte) throws UnsupportedEncodingException {
        // NUL characters are stripped, so a 12-byte field padded with zero bytes yields only the
        // plate text.
        return new String(carplatebyte, 0, carplatebyte.length, "GB2312").replaceAll("[\0]", "");
    }

    /**
     * Keeps each field as raw hex, so cardType is for example "17" rather than a label, and
     * vehicleNumber is 24 hex digits. A null bean or empty data does nothing. Under 86 characters
     * (43 bytes), only the raw bytes are stored and bOK stays as it was.
     */
    public static void saveCardData(CardInformation cardInfo, String data) {
        if (cardInfo == null || TextUtils.isEmpty(data)) {
            return;
        }
        cardInfo.setCardInfo(ByteUtil.hexStr(data));

        if (data.length() < 86) {
            return;
        }

        cardInfo.setbOK(true);

        cardInfo.setProvider(data.substring(0, 16));
        cardInfo.setCardType(data.substring(16, 18));
        cardInfo.setCardVersion(data.substring(18, 20));
        cardInfo.setCardId(data.substring(20, 40));
        cardInfo.setSignedDate(data.substring(40, 48));
        cardInfo.setExpiredDate(data.substring(48, 56));
        cardInfo.setVehicleNumber(data.substring(56, 80));
        cardInfo.setUserType(data.substring(80, 82));

        if (cardInfo.getCardVersion().startsWith("4")) {
            cardInfo.setPlateColor(data.substring(82, 84));
            cardInfo.setVehicleModel(data.substring(84, 86));
        } else {
            cardInfo.setPlateColor(data.substring(84, 86));
        }


    }


    /**
     * Needs 54 characters (27 bytes) before any field is set; shorter input only stores the raw
     * bytes.
     */
    public static void saveObuSystemInfo(ObuSystemInformation obuInfo, String obuData) {
        if (TextUtils.isEmpty(obuData)) {
            return;
        }

        obuInfo.setSysInfo(ByteUtil.hexStr(obuData));

        if (obuData.length() < 54) {
            return;
        }

        obuInfo.setbOK(true);

        // Unlike parseObuSystemInfo, the first four bytes stay as 8 hex digits instead of being
        // decoded as GB2312 text.
        obuInfo.setXsDIV_SN(obuData.substring(0, 8));
        obuInfo.setProvider(obuData.substring(0, 16));
        obuInfo.setType(obuData.substring(16, 18));
        obuInfo.setVersion(obuData.substring(18, 20));
        obuInfo.setSerialNumber(obuData.substring(20, 36));
        obuInfo.setObuId(obuData.substring(28, 36));
        obuInfo.setSignedDate(obuData.substring(36, 44));
        obuInfo.setExpiredDate(obuData.substring(44, 52));
        obuInfo.setTearFlag(obuData.substring(52, 54));
    }


}
