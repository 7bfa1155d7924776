/*
 * Maps NFC outcomes to codes and message texts, searched linearly in both directions; every code
 * here is distinct, so each lookup has at most one match.
 */
package com.brivelin.sxmobileterm.constants;

public enum NFCERROR {

    APDUSEND_LENGTH_ERROR(-701, "apduSend length error"),
    THE_CARD_HAS_BEEN_REMOVED(-702, "the card has been removed"),
    APDUSEND_IS_NULL(-703, "apduSend is null"),
    RETURN_DATA_ERROR(-704, "retrun data error"),
    NO_SUPPORT_NFC(-705, "no support nfc"),
    NFC_IS_NOT_OPEN(-706, "nfc is not open"),
    INIT_SUCCESS(0, "init success");
    public int code;
    public String error;

    NFCERROR(int code, String error) {
        this.code = code;
        this.error = error;
    }


    /**
     * An unknown code yields an empty string here and null from getValue.
     */
    public static String getError(int code) {
        String content = "";
        NFCERROR[] psamErrors = NFCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i].error;
            }
        }
        return content;
    }

    /**
     * An unknown or null text returns 0, which is also the code of INIT_SUCCESS, so a miss cannot
     * be told apart from success.
     */
    public static int getCode(String error) {
        int code = 0;
        NFCERROR[] psamErrors = NFCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].error.equals(error)) {
                code = psamErrors[i].code;
            }
        }
        return code;
    }

    /**
     * Returns the one constant with this code; for example, -706 gives NFC_IS_NOT_OPEN.
     */
    public static NFCERROR getValue(int code) {
        NFCERROR content = null;
        NFCERROR[] psamErrors = NFCERROR.values();
        for (int i = 0; i < psamErrors.length; i++) {
            if (psamErrors[i].code == code) {
                content = psamErrors[i];
            }
        }
        return content;
    }
}
