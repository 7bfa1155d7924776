/*
 * Static helpers for an Android terminal that handles vehicle and card data. They decode byte
 * arrays into numbers, plate colours, sizes and balances, undo FE00/FE01 escaping in hex text, and
 * check phone numbers, plates and passwords with regexes. They also open VPN settings, check
 * connectivity and write power and UART states to sysfs files. The methods are stateless apart
 * from the four record-number counters, which keep their state only in SPUtils keys. openInit and
 * closeInit both rely on writeMediaState.
 */
package com.brivelin.sxmobileterm.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivelin.sxmobileterm.bean.ObuSystemInformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    private static String TAG = "TAG";
    //dp转px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
    //打开Vpn设置
    public static void toVpnSetting(Context context) {
        Intent vpnintent = new Intent("android.net.vpn.SETTINGS");
        // NEW_TASK is needed because the context passed in may not be an Activity.
        vpnintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vpnintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // resolveActivity returns null when no activity handles this action, so startActivity is
        // skipped instead of throwing ActivityNotFoundException.
        ComponentName comp = vpnintent.resolveActivity(context.getPackageManager());
        if (comp != null) {
            context.startActivity(vpnintent);
        }
    }
    /**
     *
     *检查网络是否连接
     * @return WiFi或移动网络已连接时返回true
     */
    public static boolean isNetConnected(Context context) {
        //监测网络的管理者
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取所有的网络
        NetworkInfo[] info = cm.getAllNetworkInfo();
        boolean hasWifiCon = false;
        boolean hasMobileCon = false;
        // Only entries whose type name is WIFI or MOBILE, in any case, are counted and other types
        // are ignored. An empty array gives false.
        for (NetworkInfo netInfo : info) {
            String typeName = netInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                Log.e(TAG, "get Wifi connection");
                if (netInfo.isConnected()) {
                    hasWifiCon = true;
                }
            }
            if (typeName.equalsIgnoreCase("MOBILE")) {
                Log.e(TAG, "get Mobile connection");
                if (netInfo.isConnected()) {
                    hasMobileCon = true;
                }
            }
        }
        return hasMobileCon || hasWifiCon;
    }
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // toHexString drops the leading zero, so 0x0A would become "a" without this padding.
            // With it, each byte adds exactly two lowercase hex digits and the digest always gives
            // 32 characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    public static String parsePlateColor(byte b1,byte b2){
        byte[] bytes=new byte[]{b1,b2};
        // b1 is the high byte: (0x00, 0x0B) gives 11, which maps to 绿色. The unlisted codes 7 to 10
        // and anything above 12 fall through to 蓝色, the same as code 0.
        int result=byte2ToInt(bytes);
        MyLog.e(TAG,"result=="+result);
        if (result==0)
            return "蓝色";
        if (result==1)
            return "黄色";
        if (result==2)
            return "黑色";
        if (result==3)
            return "白色";
        if (result==4)
            return "渐变绿色";
        if (result==5)
            return "黄绿双拼色";
        if (result==6)
            return "蓝白渐变色";
        if (result==11)
            return "绿色";
        if (result==12)
            return "红色";
        return "蓝色";
    }
    public static String parseCarSize(byte b1,byte b2,byte b3,byte b4){
        // Length is a big-endian 16-bit value and width and height are single unsigned bytes:
        // (0x11, 0x94, 0xC8, 0x64) gives 4352 + 148 = 4500, then 200 and 100, so the result is
        // "4500X200X100".
        int length=(b1&0xFF)*256+(b2&0xFF);
        int width=(b3&0xFF);
        int height=(b4&0xFF);
        return length+"X"+width+"X"+height;
    }
    private static String getCardType(byte b){
        // Only 0x17 maps to 记账卡, and every other byte, including 0x16, maps to 储蓄卡.
        if (b==0x17){
            return "记账卡";
        }else if (b==0x16){
            return "储蓄卡";
        }else {
            return "储蓄卡";
        }
    }

    public static String getBalance(byte[] b){
        // The big-endian value is in hundredths and is divided by 100 and shown with exactly two
        // decimals: {0x00, 0x00, 0x27, 0x10} is 10000, which becomes "100.00".
        long balance=getLong(b,true);
        float total=(float)balance/100;
        DecimalFormat df=new DecimalFormat("######0.00");
        return df.format(total);

    }
    /**
     * 将3个字节转int
     *
     * @param bytes 需要转换的字节数组
     * @return 返回int
     */
    public static int byte3ToInt(byte[] bytes) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        int b2 = bytes[2] & 0xFF;
        // The first byte is the most significant; the array needs at least three elements and any
        // extra ones are ignored: {0x01, 0x02, 0x03} gives 66051.
        return (b0 << 16) | (b1 << 8) | b2;
    }
    /**
     * 将2个字节转int
     * @param bytes 字节数组
     * @return 返回int
     */
    public static int byte2ToInt(byte[] bytes) {
        int b0 = bytes[0] & 0xFF;
        int b1 = bytes[1] & 0xFF;
        // The first byte is the high byte: {0x01, 0x00} gives 256. Extra elements are ignored.
        return (b0 << 8) | b1;
    }
    private static long byte4ToInt(byte[] bytes, int off) {
        int b0 = bytes[off] & 0xFF;
        int b1 = bytes[off + 1] & 0xFF;
        int b2 = bytes[off + 2] & 0xFF;
        int b3 = bytes[off + 3] & 0xFF;
        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }
    public static int getInt(byte[] buf, boolean bigEndian) {
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 4) {
            throw new IllegalArgumentException("byte array size > 4 !");
        }
        // Each step shifts the bytes gathered so far up by 8 bits. Big-endian reads from index 0,
        // little-endian from the last index: {0x12, 0x34} gives 0x1234 or 0x3412. An empty array
        // gives 0, and four bytes with a first byte of 0x80 or more give a negative int.
        int r = 0;
        if (bigEndian) {
            for (int i = 0; i < buf.length; i++) {
                r <<= 8;
                r |= (buf[i] & 0x000000FF);
            }
        } else {
            for (int i = buf.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buf[i] & 0x000000FF);
            }
        }
        return r;
    }
    public static long getLong(byte[] buf, boolean bigEndian) {
        if (buf == null) {
            throw new IllegalArgumentException("byte array is null!");
        }
        if (buf.length > 8) {
            throw new IllegalArgumentException("byte array size > 8 !");
        }
        // Works like getInt but accepts up to eight bytes. With eight bytes and the top bit set,
        // the long comes out negative.
        long r = 0;
        if (bigEndian) {
            for (int i = 0; i < buf.length; i++) {
                r <<= 8;
                r |= (buf[i] & 0x00000000000000FF);
            }
        } else {
            for (int i = buf.length - 1; i >= 0; i--) {
                r <<= 8;
                r |= (buf[i] & 0x00000000000000FF);
            }
        }
        return r;
    }

    /***************************************************************************************************************************************************
     * 常用于需要处理转义字符的数据
     * @param buffer
     * @return
     *
     */
    public static byte[] preTreatData(byte[] buffer) {

        String dataStr = ByteUtil.byte2HexStr(buffer);
        // The test runs on the hex text, so it can also hit a pair that straddles bytes: 0x0F,
        // 0xE0, 0x01 gives "0FE001". In that case unescapeHex changes nothing and a new array with
        // equal content is returned. Without a match the same array instance is returned.
        if (dataStr.contains("FE00") || dataStr.contains("FE01")) {
            // Unescapes FE00 to FE and FE01 to FF, byte by byte.
            dataStr = unescapeHex(dataStr);
            return ByteUtil.hexStr( dataStr );
        }
        return buffer;
    }

    /**
     * 字符序列的反转义返回 字符串
     */
    public static String preTreatDataStr(byte[] buffer) {

        String dataStr = ByteUtil.byte2HexStr(buffer);
        if (dataStr.contains("FE00") || dataStr.contains("FE01")) {
            dataStr = unescapeHex(dataStr);

            return dataStr;
        }
        // When no escape pair is found, the result is the empty string rather than the hex text,
        // so callers must treat "" as nothing to unescape.
        return "";
    }

    /**
     * 按字节还原转义：FE00 -> FE，FE01 -> FF，每个转义对只在字节边界上还原一次
     */
    public static String unescapeHex(String dataStr) {
        StringBuilder sb = new StringBuilder();
        // Walks the text two characters at a time so that only byte-aligned pairs are examined. An
        // odd-length tail is copied as a single character.
        for (int i = 0; i < dataStr.length(); i += 2) {
            String b = dataStr.substring(i, Math.min(i + 2, dataStr.length()));
            // Only an uppercase FE followed by 00 or 01 is folded, and the extra i += 2 also
            // consumes the following pair: "12FE01FE00" becomes "12FFFE". An FE followed by
            // anything else stays as it is.
            if ("FE".equals(b) && (dataStr.startsWith("00", i + 2) || dataStr.startsWith("01", i + 2))) {
                b = dataStr.startsWith("00", i + 2) ? "FE" : "FF";
                i += 2;
            }
            sb.append(b);
        }
        return sb.toString();
    }
    public static byte parseCarType(int carType){
        // Codes 1 to 6, 11 to 14 and 21 to 26 map to themselves, 15 becomes 16 and 16 becomes 17.
        // Any other input gives -1.
        switch (carType){
            case 1 :
                return 1;
            case 2 :
                return 2;
            case 3 :
                return 3;
            case 4 :
                return 4;

            case 5 :
                return 5;

            case 6 :
                return 6;

            case 11 :
                return 11;

            case 12 :
                return 12;

            case 13 :
                return 13;

            case 14 :
                return 14;

            case 15 :
                return 16;

            case 16 :
                return 17;

            case 21 :
                return 21;

            case 22 :
                return 22;

            case 23 :
                return 23;

            case 24 :
                return 24;

            case 25 :
                return 25;

            case 26 :
                return 26;

            default:
                return -1;//"未知"
        }
    }
    /**
     * @return 8位流水号
     */
    public static String getRandom(){
        String current=String.valueOf(System.currentTimeMillis());
        // Takes the last eight decimal digits of the current epoch milliseconds, so two calls in
        // the same millisecond return the same value.
        return current.substring(current.length()-8);
    }
    /**
     * @return 返回当前时间,yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(){
        Date today = new Date();
        // A new formatter is made on each call and uses the device's default time zone.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dtStr = dtFormat.format(today);
        Log.e(TAG,dtStr);
        return dtStr;
    }

    /**
     * 两个十六进制串按字节异或，较长部分填充0x01
     * @param s1 十六进制串
     * @param s2 十六进制串
     * @return 异或
     */
    public static String HexXor(String s1,String s2){
        byte[] s1Byte= ByteUtil.hexStr(s1);
        byte[] s2Byte=ByteUtil.hexStr(s2);
        int  shortInt;
        int longInt;
        // When the lengths are equal, the else branch takes them as both short and long.
        if (s1Byte.length<s2Byte.length){
            shortInt=s1Byte.length;
            longInt=s2Byte.length;
        }else{
            shortInt=s2Byte.length;
            longInt=s1Byte.length;
        }
        byte[] result=new byte[longInt];
        for (int i = 0; i < shortInt; i++) {
            result[i]=(byte) (s1Byte[i]^s2Byte[i]);
        }
        for (int i = shortInt; i <longInt ; i++) {
            // The tail past the shorter input is filled with 0x01 instead of being copied from the
            // longer input: "0F0F" xor "F0" gives the bytes 0xFF, 0x01.
            result[i]= 0x01;
        }
        return ByteUtil.byte2HexStr(result);
    }

    /**
     * @param content 报文内容
     * @return 前补0至8位的报文长度
     */
    public static String getMesLen(String content){
        String result="";
        String zeroPadding="00000000";
        String lengthStr=content.length()+"";
        // Left-pads the decimal character count to eight digits: a content of "abc" gives
        // "00000003".
        result=zeroPadding.substring(0,8-lengthStr.length())+content.length();
        return result;
    }

    public static String generateBill(String data){
        String result="";
        // A length of 0 or 1 gets a leading "0" ("7" gives "07", "" gives "0"). Length 2 is
        // returned unchanged, and anything longer gives "".
        if (data.length()<=1){
            result="0"+data;
        }else if(data.length()>1&&data.length()<=2){
            result=data;
        }
        return result;
    }
    public static String getCurrentTexSerno(String currentTrx){
        // Parses the text as a decimal int, so non-numeric text throws NumberFormatException.
        // "000123" gives "000124", but "999999" gives the seven-digit "1000000" because %06d only
        // sets a minimum width.
        int next= Integer.valueOf(currentTrx)+1;
        int index=0;
        for (int i = 0; i <currentTrx.length() ; i++) {
            if (String.valueOf(currentTrx.charAt(i)).equals("0"))
                index++;
            else
                break;
        }
       // index does not affect the result; only next is formatted.
       index=index==0?1:index++;
        return String.format("%06d",next);
    }
    public static boolean isPhone(String phone) {
        // Requires exactly 11 digits: one of the listed three-digit prefixes followed by eight
        // digits.
        String str = "^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
    public static boolean isCarNum(String carPlateNum) {
        // Accepts four forms: the provincial pattern with an optional second province character,
        // any seven uppercase letters or digits, the literal 默A00000, and an 应急-prefixed form.
        // From the third character on, [A-NP-Z0-9] excludes the letter O, and lowercase input
        // never matches.
        String regex = "^([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z0-9]{1}[A-Z0-9]{1}(" +
                "[京津沪渝桂蒙宁新藏冀晋辽吉黑苏浙皖赣鲁粤闽鄂湘豫川云贵陕甘青琼])" +
                "?[A-NP-Z0-9]{1}[A-NP-Z0-9]{3}([A-NP-Z0-9挂学警港澳领试超外]{1}|应急)" +
                "([A-NP-Z0-9外])?)$|^([A-Z0-9]{7})$|" +
                "^默A00000$|^(应急[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z0-9]{1}[A-NP-Z0-9]{4})$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(carPlateNum);
        return m.matches();
    }
    public static boolean isPassword(String content){
        // Matches exactly ten characters: "64", one uppercase letter, one lowercase letter, one
        // non-word character or underscore, then five digits.
        String regex="^64[A-Z]{1}[a-z]{1}[\\W|_]{1}[0-9]{5}$";
        Pattern p=Pattern.compile(regex);
        Matcher m = p.matcher(content);
        if (!m.matches()) {
            return false;
        } else {
            // Index 5 is where the five digits start. "64Ab#12345" is rejected as a listed
            // sequence, while "64Ab#13579" passes.
            String password = content.substring(5);
            if ("12345".equals(password) || "11111".equals(password) || "22222".equals(password) || "33333".equals(password) || "44444".equals(password) || "55555".equals(password) || "66666".equals(password) || "77777".equals(password) || "88888".equals(password) || "99999".equals(password) || "00000".equals(password)) {
                return false;
            }
            return true;
        }
    }
    public static int getVersionName(Context context) throws Exception {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        // Returns the integer versionCode, not the version name. If the package is not found,
        // PackageManager.NameNotFoundException propagates through the declared Exception.
        return packInfo.versionCode;
    }
    /**
     * java字符串去掉指定字符
     * @param content
     * @param removeChar
     * @return
     */
    public static String removeRemainCharFromString(String content ,char removeChar){
        String result="";
        // Drops every occurrence of the character: "a-b-c" with '-' gives "abc".
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i)!=removeChar){
                result+=content.charAt(i);
            }
        }
        return result;
    }
    public static void openInit(){
        MyLog.d("obu_log","------------------------------>上电");
        String[] paths = {"/sys/devices/soc.0/xt_dev.68/xt_dc_in_en",
                "/sys/devices/soc.0/xt_dev.68/xt_vbat_out_en",
                "/sys/devices/soc.0/xt_dev.68/xt_gpio_112",
                "/sys/devices/soc.0/xt_dev.68/xt_uart_a",
                "/sys/devices/soc.0/xt_dev.68/xt_uart_b"};
        // Written as ASCII '1' or '0', paired by index with paths, so both arrays must keep the
        // same length and order.
        byte[] states = { 0x31, 0x31, 0x30, 0x30, 0x31 };
        // Writes each state byte to the path with the same index, in array order.
        for (int i = 0; i < paths.length; i++) {
            writeMediaState(paths[i], states[i]);
        }
    }
    public static void closeInit(){
        MyLog.d("obu_log","-------------------->断电");
        String[] paths = {"/sys/devices/soc.0/xt_dev.68/xt_dc_in_en",
                "/sys/devices/soc.0/xt_dev.68/xt_vbat_out_en",
                "/sys/devices/soc.0/xt_dev.68/xt_uart_a",
                "/sys/devices/soc.0/xt_dev.68/xt_uart_b"};
        // xt_gpio_112 is not in this list, so closeInit leaves it as it is.
        byte[] states = {0x30, 0x30, 0x30, 0x30};
        for (int i = 0; i < paths.length; i++) {
            writeMediaState(paths[i], states[i]);
        }
    }

    private static void writeMediaState(String path, int state) {
        try {
            File f = new File(path);
            try (FileOutputStream outStream = new FileOutputStream(f)) {
                // write(int) sends only the low 8 bits. An IOException, such as a missing file, is
                // printed and swallowed so the remaining paths are still written.
                outStream.write(state);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getUserName(String substring) {
        String userName="";
        // Reads up to ten 4-hex-character groups, 20 bytes at most, and stops at the first "0000"
        // group. Input shorter than 40 characters without an earlier "0000" group makes substring
        // throw StringIndexOutOfBoundsException.
        for (int i = 0; i < 10; i++) {
            String group=substring.substring(i*4,(i+1)*4);
            if (group.equals("0000")){
                break;
            }
            userName+=group;
        }
        byte[] bytes=ByteUtil.hexStr(userName);
        try {
            // The collected bytes are decoded as GB2312. If that charset is unavailable, the hex
            // text gathered so far is returned instead.
            userName=new String(bytes, 0, bytes.length, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return userName;
    }


    public static String getIdNum(String substring) {
        String idNum="";
        byte[] bytes=ByteUtil.hexStr(substring);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is formatted as two uppercase hex digits. 0x58 becomes "X", and every
            // other byte keeps only its second digit, so "313258" gives "12X".
            String hex=String.format("%02X",bytes[i]);
            System.out.println(hex);
            if (hex.equals("58")){
                idNum+="X";
            }else{
                idNum+=hex.substring(1);
            }

        }
        return idNum;
    }


    public static String getSourceIdNum(String substring) {
        String idNum="";
        for (int i = 0; i < substring.length(); i++) {
            // This is the reverse of getIdNum: X or x becomes "58" and any other character c
            // becomes "3" + c, so "12X" gives "313258".
            if (substring.charAt(i)=='X'||substring.charAt(i)=='x'){
                idNum+="58";
            }else{
                String hex="3"+substring.charAt(i);
                idNum+=hex;
            }
        }
        return idNum;
    }
    //过滤特殊字符
    public static String filterSpecialWord(String data){
        // Removes the listed ASCII and full-width punctuation, then trims spaces at the ends:
        // "a(b)!c " gives "abc". Hyphen and underscore are not in the class and are kept.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p=Pattern.compile(regEx);
        return p.matcher(data).replaceAll("").trim();
    }
    public static int getObuRecordno(Context context){
        // Reads the stored counter (default 1), increments it, saves it and returns the new value,
        // so the first call returns 2.
        int obuRecordno=(Integer) SPUtils.get(context,"obuRecordno",1);
        obuRecordno++;
        SPUtils.put(context,"obuRecordno",obuRecordno);
        return obuRecordno;
    }
    public static int getCardRecordno(Context context){
        // Same read, increment and store steps, kept separately under the key cardRecordno.
        int cardRecordno=(Integer) SPUtils.get(context,"cardRecordno",1);
        cardRecordno++;
        SPUtils.put(context,"cardRecordno",cardRecordno);
        return cardRecordno;
    }
    public static int getcarRecordno(Context context){
        // Same counter steps under the key carRecordno.
        int carRecordno=(Integer) SPUtils.get(context,"carRecordno",1);
        carRecordno++;
        SPUtils.put(context,"carRecordno",carRecordno);
        return carRecordno;
    }
    public static int getuserRecordno(Context context){
        // Same counter steps under the key userRecordno.
        int userRecordno=(Integer)SPUtils.get(context,"userRecordno",1);
        userRecordno++;
        SPUtils.put(context,"userRecordno",userRecordno);
        return userRecordno;
    }
    public static void main(String[] args) {

    }

    private static void getObu(ObuSystemInformation information){
    }
}
