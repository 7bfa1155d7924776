/*
 * Maps DSRC operation outcomes to numeric codes and message texts, with linear lookups in both
 * directions over all constants. Four constants share code 0, and each lookup keeps the last match
 * in declaration order.
 */
package com.brivelin.sxmobileterm.constants;

public enum DSRCERROR {
    COMMADNS_IS_NULL(-802, "commands is null"),
    COMMADNS_LENGTH_ERROR(-803, "commands length error"),
    RESPONDATE_IS_NULL(-804, "responData is null"),
    DSRC_ON_FAIL(-805, "dsrc poweron fail"),
    DSRC_OFF_FAIL(-806, "dsrc poweroff fail"),
    OPNE_DSRC_FAIL(-807, "open dsrc fail"),
    SEND_SUCCESS(0, "send success"),
    SEND_FAIL(-808, "send fail"),
    OBU_OBJECT_IS_NULL(-809, "obu object is null"),
    CARD_OBJECT_IS_NULL(-810, "card object is null"),
    SEARCH_OBU_SUCCESS(0, "search obu success"),
    SEARCH_OBU_FAIL(-811, "search obu fail"),

    REQUEST_OUT_TIME(-813, "request out time"),
    DSRC_ON_SUCCESS(0, "dsrc poweron success"),
    PLEASE_POWER_ON(-812, "please power on"),
    REQUEST_FAIL(-814, "request fail"),
    TX_POWER_IS_NOT_RANGE(-815, "tx power is not range of (0 - 31)"),
    DSRC_OFF_SUCCESS(0, "dsrc poweroff success");
    public int code;
    public String error;

    DSRCERROR(int code, String error) {
        this.code = code;
        this.error = error;
    }


    /**
     * Returns the text of the last constant with this code, or an empty string if none matches;
     * getError(0) yields "dsrc poweroff success" because DSRC_OFF_SUCCESS is the last constant
     * with code 0.
     */
    public static String getError(int code) {
        String content = "";
        DSRCERROR[] psamErrors = DSRCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i].error;
            }
        }
        return content;
    }

    /**
     * The text must match exactly; an unknown or null text returns 0, the same value the success
     * constants carry.
     */
    public static int getCode(String error) {
        int code = 0;
        DSRCERROR[] psamErrors = DSRCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].error.equals(error)) {
                code = psamErrors[i].code;
            }
        }
        return code;
    }

    /**
     * Returns null for an unknown code; for 0 it returns DSRC_OFF_SUCCESS, not SEND_SUCCESS.
     */
    public static DSRCERROR getValue(int code) {
        DSRCERROR content = null;
        DSRCERROR[] psamErrors = DSRCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i];
            }
        }
        return content;
    }
}
