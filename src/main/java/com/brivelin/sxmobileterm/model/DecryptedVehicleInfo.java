/*
 * Plain Serializable bean for decrypted vehicle details. Six private fields hold the masses, seat
 * count, VIN and engine number, four of them as ints and two as Strings. Ten package-access String
 * fields hold the plate number, colour, model, user type, plate size, wheel and axle counts, wheel
 * distance, seat count and a message code. Setters store values as given, and nothing is parsed or
 * cross-checked.
 */
package com.brivelin.sxmobileterm.model;

import java.io.Serializable;

public class DecryptedVehicleInfo implements Serializable {

    /**
     * 总质量
     */
    private int totalMass;

    /**
     * 整备质量
     */
    private int maintenanceMass;

    /**
     * 准牵引重量
     */
    private int permittedWeight;

    /**
     * 核定载人数
     */
    private int seat;

    /**
     * 车架号
     */
    private String vin;

    /**
     * 发动机号
     */
    private String engineNum;

    /**
     * The int fields default to 0 when never set, so a 0 cannot be told apart from a missing
     * value, and this class fixes no unit for them.
     */
    public int getTotalMass() {
        return totalMass;
    }

    public void setTotalMass(int totalMass) {
        this.totalMass = totalMass;
    }

    public int getMaintenanceMass() {
        return maintenanceMass;
    }

    public void setMaintenanceMass(int maintenanceMass) {
        this.maintenanceMass = maintenanceMass;
    }

    public int getPermittedWeight() {
        return permittedWeight;
    }

    public void setPermittedWeight(int permittedWeight) {
        this.permittedWeight = permittedWeight;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    /**
     * vin and engineNum stay null until they are set.
     */
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    /**
     * 车牌号码
     */
    String palteNo;

    /**
     * 车牌颜色
     */
    String plateColor;

    /**
     * 车牌车型
     */
    String plateModel;

    /**
     * 用户类型
     */
    String userTyoe;

    /**
     * 车牌长度
     */
    String plataSize;

    /**
     * 车轮数
     */
    String plateWheelCount;
    /**
     * 轴数
     */
    String axelCount;
    /**
     * 车轴间距
     */
    String plateWheelDistance;
    /**
     * 车辆座位数
     */
    String carSeatCount;
    /**
     * 消息代码
     */
    String messageCode;

    /**
     * The plate-group fields have package access rather than private, so classes in
     * com.brivelin.sxmobileterm.model can read or write them without these accessors.
     */
    public String getPalteNo() {
        return palteNo;
    }

    public void setPalteNo(String palteNo) {
        this.palteNo = palteNo;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateModel() {
        return plateModel;
    }

    public void setPlateModel(String plateModel) {
        this.plateModel = plateModel;
    }

    public String getUserTyoe() {
        return userTyoe;
    }

    public void setUserTyoe(String userTyoe) {
        this.userTyoe = userTyoe;
    }

    public String getPlataSize() {
        return plataSize;
    }

    public void setPlataSize(String plataSize) {
        this.plataSize = plataSize;
    }

    /**
     * Wheel count, axle count and wheel distance are Strings, so callers that need numbers must
     * parse them.
     */
    public String getPlateWheelCount() {
        return plateWheelCount;
    }

    public void setPlateWheelCount(String plateWheelCount) {
        this.plateWheelCount = plateWheelCount;
    }

    public String getAxelCount() {
        return axelCount;
    }

    public void setAxelCount(String axelCount) {
        this.axelCount = axelCount;
    }

    public String getPlateWheelDistance() {
        return plateWheelDistance;
    }

    public void setPlateWheelDistance(String plateWheelDistance) {
        this.plateWheelDistance = plateWheelDistance;
    }

    /**
     * carSeatCount is a String kept apart from the int seat; setting one does not change the
     * other.
     */
    public String getCarSeatCount() {
        return carSeatCount;
    }

    public void setCarSeatCount(String carSeatCount) {
        this.carSeatCount = carSeatCount;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }


    /**
     * Prints under the label CarSecondPublicInfo and includes only the ten package-access fields,
     * messageCode first; totalMass, maintenanceMass, permittedWeight, seat, vin and engineNum are
     * left out, so log lines built from it will not show them.
     */
    @Override
    public String toString() {
        return "CarSecondPublicInfo{" +
                "messageCode='" + messageCode + '\'' +
                ", palteNo='" + palteNo + '\'' +
                ", plateColor='" + plateColor + '\'' +
                ", plateModel='" + plateModel + '\'' +
                ", userTyoe='" + userTyoe + '\'' +
                ", plataSize='" + plataSize + '\'' +
                ", plateWheelCount='" + plateWheelCount + '\'' +
                ", axelCount='" + axelCount + '\'' +
                ", plateWheelDistance='" + plateWheelDistance + '\'' +
                ", carSeatCount='" + carSeatCount + '\'' +
                '}';
    }
}
