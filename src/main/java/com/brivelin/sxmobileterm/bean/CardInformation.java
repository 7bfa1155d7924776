/*
 * Holds one card's data as a mutable bean: a success flag, the raw record bytes, decoded values
 * kept as strings, and an integer balance. Setters store each value as given, with no parsing or
 * checks, so decoding, and any agreement between fields, is left to whoever fills the object.
 * toString prints every field except the raw bytes.
 */
package com.brivelin.sxmobileterm.bean;

public class CardInformation {
        /**
         * Defaults to false until setbOK is called, so a fresh instance reports not OK.
         */
        private boolean bOK;
        /**
         * The field name starts in upper case, so setCardInfo can assign it without this.
         */
        private byte[] CardInfo;
        private String cardId;
        private String cardType;
        private String cardVersion;
        private String provider;
        private String signedDate;
        private String expiredDate;
        private String vehicleNumber;
        private String userType;
        private String plateColor;
        private String vehicleModel;
        private String reserve;
        /**
         * The balance is kept twice, as text and as an int; neither setter updates the other, so
         * both must be set to stay in step.
         */
        private String balanceString;
        /**
         * Defaults to 0, which cannot be told apart from a real zero balance if the field is never
         * set.
         */
        private int balanceInt;

    public boolean isbOK() {
        return bOK;
    }

    public void setbOK(boolean bOK) {
        this.bOK = bOK;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are visible here.
     */
    public byte[] getCardInfo() {
        return CardInfo;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later writes to that array change
     * this object.
     */
    public void setCardInfo(byte[] cardInfo) {
        CardInfo = cardInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardVersion() {
        return cardVersion;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(String signedDate) {
        this.signedDate = signedDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }

    public String getBalanceString() {
        return balanceString;
    }

    public void setBalanceString(String balanceString) {
        this.balanceString = balanceString;
    }

    public int getBalanceInt() {
        return balanceInt;
    }

    public void setBalanceInt(int balanceInt) {
        this.balanceInt = balanceInt;
    }

    /**
     * CardInfo is left out, so logs show the decoded fields but not the raw bytes; unset strings
     * print as null.
     */
    @Override
    public String toString() {
        return "CardInformation{" +
                "bOK=" + bOK +
                ", cardId='" + cardId + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardVersion='" + cardVersion + '\'' +
                ", provider='" + provider + '\'' +
                ", signedDate='" + signedDate + '\'' +
                ", expiredDate='" + expiredDate + '\'' +
                ", vehicleNumber='" + vehicleNumber + '\'' +
                ", userType='" + userType + '\'' +
                ", plateColor='" + plateColor + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", reserve='" + reserve + '\'' +
                ", balanceString='" + balanceString + '\'' +
                ", balanceInt=" + balanceInt +
                '}';
    }
}
