/*
 * Holds the hex-string fragments, reply status codes and numeric limits shared by the DSRC command
 * code; the status strings are what GbDsrcBusinesss compares each executeCmd reply against to
 * detect failure or timeout.
 */
package com.brivelin.sxmobileterm.dsrc;

public class DsrcConstants {

    public static final String REPAEAT_AND_TIME_INTERVAL = "0A14";

    public static final String HEADER = "FFFF";

    /**
     * START_FALG and END_FALG hold the same text "08", so a frame byte cannot tell them apart by
     * value alone.
     */
    public static final String START_FALG = "08";

    public static final String END_FALG = "08";

    public static final String TAIL = "FF";

    public static final String FIND_OBU = "51";

    public static final String GET_RANDOM = "52";

    /**
     * 请求失败
     */
    public final static String REQUEST_FAIL = "01";

    /**
     * 请求成功
     */
    public final static String REQUEST_SUCCESS = "00";

    /**
     * 请求超时
     */
    public final static String REQUEST_TIME_OUT = "02";


    /**
     * 设备ID请求指令
     */
    public final static String RESET_MACADRESS_REQUEST_CMD = "80FA";

    /**
     * 设备ID响应指令
     */
    public final static String RESET_MACADRESS_RESPONSE_CMD = "80EA";

    /**
     * 请求版本标志
     */
    public static final String REQUEST_VERSION_FLAG = "54";

    /**
     * 超时时间
     */
    public static final int TIME_OUT = 1000;

    /**
     * 串口接口缓冲区大小
     */
    public final static int BUFFER_SIZE = 64;

}
