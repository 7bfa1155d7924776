/*
 * Plain holder of five PSAM-related strings: random, serial number, version number, key type and
 * terminal number, with getters, setters and a toString. No validation or conversion happens here,
 * so each value keeps whatever format the caller stored, and unset fields stay null.
 */
package com.brivelin.sxmobileterm.model;

public class PsamInfo {
    private String random;
    private String psamSerialNo;
    private String psamVersionNo;
    private String keyType;
    private String terminalNo;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getPsamSerialNo() {
        return psamSerialNo;
    }

    public void setPsamSerialNo(String psamSerialNo) {
        this.psamSerialNo = psamSerialNo;
    }

    public String getPsamVersionNo() {
        return psamVersionNo;
    }

    public void setPsamVersionNo(String psamVersionNo) {
        this.psamVersionNo = psamVersionNo;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    /**
     * Lists random last, after terminalNo, not in field order; a null field prints as 'null'
     * inside quotes.
     */
    @Override
    public String toString() {
        return "PsamInfo{" +
                "psamSerialNo='" + psamSerialNo + '\'' +
                ", psamVersionNo='" + psamVersionNo + '\'' +
                ", keyType='" + keyType + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", random='" + random + '\'' +
                '}';
    }
}
