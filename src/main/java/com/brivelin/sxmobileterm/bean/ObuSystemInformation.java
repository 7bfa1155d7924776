/*
 * Holds an OBU record as a mutable bean: a success flag, the raw system-information bytes, and
 * decoded fields, all kept as strings, battery included. Values are stored exactly as set, with no
 * parsing, so producers must fill the raw and decoded forms separately. toString leaves out the
 * raw bytes.
 */
package com.brivelin.sxmobileterm.bean;

public class ObuSystemInformation {
    /**
     * Stays false until setbOK(true) is called, so a freshly built object reads as not OK.
     */
    private boolean bOK;
    /**
     * The raw bytes are held by reference; getSysInfo and setSysInfo share the array with the
     * caller rather than copying it.
     */
    private byte[] SysInfo;
    private String ObuId;
    private String Provider;
    private String Type;
    private String Version;
    private String SerialNumber;
    private String SignedDate;
    private String ExpiredDate;
    private String TearFlag;
    /**
     * A String here, unlike the int battery in DeviceInformation, so any numeric use needs parsing
     * by the caller.
     */
    private String Battery;
    private String EsamId;
    private String xsDIV_SN;

    public boolean isbOK() {
        return bOK;
    }

    public void setbOK(boolean bOK) {
        this.bOK = bOK;
    }

    public byte[] getSysInfo() {
        return SysInfo;
    }

    public void setSysInfo(byte[] sysInfo) {
        SysInfo = sysInfo;
    }

    public String getObuId() {
        return ObuId;
    }

    /**
     * The parameter differs from the field only in case, so the bare name ObuId resolves to the
     * field; the other capitalised setters rely on the same rule.
     */
    public void setObuId(String obuId) {
        ObuId = obuId;
    }

    public String getProvider() {
        return Provider;
    }

    public void setProvider(String provider) {
        Provider = provider;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getSignedDate() {
        return SignedDate;
    }

    public void setSignedDate(String signedDate) {
        SignedDate = signedDate;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        ExpiredDate = expiredDate;
    }

    public String getTearFlag() {
        return TearFlag;
    }

    public void setTearFlag(String tearFlag) {
        TearFlag = tearFlag;
    }

    public String getBattery() {
        return Battery;
    }

    public void setBattery(String battery) {
        Battery = battery;
    }

    public String getEsamId() {
        return EsamId;
    }

    public void setEsamId(String esamId) {
        EsamId = esamId;
    }

    public String getXsDIV_SN() {
        return xsDIV_SN;
    }

    /**
     * Here the parameter and the field share a name, so this. is needed; dropping it would assign
     * the parameter to itself.
     */
    public void setXsDIV_SN(String xsDIV_SN) {
        this.xsDIV_SN = xsDIV_SN;
    }
    /**
     * SysInfo is omitted; unset fields print as null.
     */
    @Override
    public String toString() {
        return "ObuSystemInformation{" +
                "bOK=" + bOK +
                ", ObuId='" + ObuId + '\'' +
                ", Provider='" + Provider + '\'' +
                ", Type='" + Type + '\'' +
                ", Version='" + Version + '\'' +
                ", SerialNumber='" + SerialNumber + '\'' +
                ", SignedDate='" + SignedDate + '\'' +
                ", ExpiredDate='" + ExpiredDate + '\'' +
                ", TearFlag='" + TearFlag + '\'' +
                ", Battery='" + Battery + '\'' +
                ", EsamId='" + EsamId + '\'' +
                ", xsDIV_SN='" + xsDIV_SN + '\'' +
                '}';
    }
}
