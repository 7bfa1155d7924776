package com.brivelin.sxmobileterm.utils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Hex text, bytes and the frame of requests to the DSRC module.
 */
public class ByteUtil {

    /**
     * Upper-case hex without separators, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String byte2HexStr(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte value : b) {
            sb.append(String.format("%02X", value & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Hex text in either case to bytes, two characters a byte.
     */
    public static byte[] hexStr(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Eight binary digits a byte, e.g. "0A" gives "00001010".
     */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (byte value : hexStr(hex)) {
            String bits = Integer.toBinaryString(value & 0xFF);
            sb.append("00000000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    /**
     * Hex text to int, e.g. "00003039" gives 12345.
     */
    public static int pasInt(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    /**
     * Big-endian int of len bytes (at most 4) from off.
     */
    public static int toInt(byte[] bytes, int off, int len) {
        return CommonUtil.getInt(Arrays.copyOfRange(bytes, off, off + len), true);
    }

    /**
     * Request frame: FF FF, the body and its XOR byte with FE sent as FE 00 and FF as FE 01, FF.
     * DsrcBusinesss.preTreatData undoes the escaping in replies.
     */
    public static byte[] cmd2HexByteArray(byte[] body) {
        byte check = 0;
        for (byte value : body) {
            check ^= value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(0xFF);
        for (int i = 0; i <= body.length; i++) {
            int value = (i < body.length ? body[i] : check) & 0xFF;
            if (value == 0xFE || value == 0xFF) {
                out.write(0xFE);
                out.write(value - 0xFE);
            } else {
                out.write(value);
            }
        }
        out.write(0xFF);
        return out.toByteArray();
    }
}
