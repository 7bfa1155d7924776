/*
 * Maps PSAM outcomes to codes and message texts with linear lookups; the codes are distinct, and
 * only SEND_SUCCESS uses 0.
 */
package com.brivelin.sxmobileterm.constants;

public enum PSAMERROR {
    PSAM_IS_NOT_RESET(-601, "pasm  is not reset"),
    COMMADNS_IS_NULL(-602, "commands is null"),
    COMMADNS_LENGTH_ERROR(-603, "commands length error"),
    RESPONDATE_IS_NULL(-604, "responData is null"),
    PSAM_ON_FAIL(-605, "psam poweron fail"),
    PSAM_OFF_FAIL(-606, "psam poweroff fail"),
    OPNE_PSAM_FAIL(-607, "open psam fail"),
    SEND_FAIL(-608, "send fail"),
    SEND_SUCCESS(0, "send success");

    public int code;
    public String error;

    PSAMERROR(int code, String error) {
        this.code = code;
        this.error = error;
    }


    /**
     * Returns the text for a code, or an empty string when no constant has it; for example, -601
     * gives "pasm  is not reset", with its two spaces.
     */
    public static String getError(int code) {
        String content = "";
        PSAMERROR[] psamErrors = PSAMERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i].error;
            }
        }
        return content;
    }

    /**
     * Matching is exact and case-sensitive, so "pasm is not reset" with one space returns 0, the
     * code of SEND_SUCCESS.
     */
    public static int getCode(String error) {
        int code = 0;
        PSAMERROR[] psamErrors =PSAMERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].error.equals(error)) {
                code = psamErrors[i].code;
            }
        }
        return code;
    }

    /**
     * Returns null when no constant has the code.
     */
    public static PSAMERROR getValue(int code) {
        PSAMERROR content = null;
        PSAMERROR[] psamErrors = PSAMERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i];
            }
        }
        return content;
    }
}
