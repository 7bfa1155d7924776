/*
 * Fixed hex command strings and small int defaults used by the card and DSRC code. The strings are
 * hex text, two digits per byte, in mixed upper and lower case, and nothing here converts or
 * validates them.
 */
package com.brivelin.sxmobileterm.dsrc;

public class RsuConstant {



    public static final String RANDOM = "00840000";
    public static final String EXTERNAL_AUTHENTICATE = "00820001";
    public static final int OBU_TYPE = 0x02;
    public static final String DF01 = "00A4000002DF01";
    public static final String PASM_0015_FILE = "00b095000c";
    /**
     * pasm密钥信息文件
     */
    public static final String PASM_0016_FILE = "00b0960006";
    public static final String READ_FILE_0019 = "00b201cc00";
    public static final String WRITE_FILE_0019 = "80DCAAC82B";
    public static final String CARD_BALANCE = "805C000204";
    /**
     * 默认值
     */
    public static final String DEFAULT_VALUE = "86886661668BFA60C9C2CEF7C9C2CEF7";
    public static final String COMPLEX_COMSUME = "805401000F";
    public static final String CONSUME_INIT = "805003020B";
    public static final String INIT_SAM_FOR_PURCHASE = "8070000024";
    /**
     * 默认卡槽
     */
    public static final int DEFAULT_CARD_SLOT = 1;
    /**
     * KEY_INDEX and CARD_TYPE are both 1, like DEFAULT_CARD_SLOT, but they are separate constants,
     * so changing one leaves the others alone.
     */
    public static final int KEY_INDEX = 1;
    public static final int CARD_TYPE = 1;
}
