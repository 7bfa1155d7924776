/*
 * Holds one vehicle's details twice over: eleven String fields ending in _16, and eleven fields
 * with the same names minus the suffix, where colour, type, tyre count, axle count, axle width and
 * load are ints and the rest are Strings. The class only stores values. Each setter assigns its
 * own field, and nothing links a field to its _16 partner, so code filling one set must fill the
 * other itself if both are to agree. Unset ints read as 0 and unset Strings as null.
 */
package com.brivelin.sxmobileterm.model;

public class VehicleInfo {
    /**
     * Every _16 field is a String, even where its plain partner is an int, so it can hold text an
     * int cannot, such as leading zeros.
     */
    private String vehicle_engine_number_16;
    private String vehicle_feature_16;
    private String vehicle_load_16;
    private String vehicle_axle_width_16;
    private String vehicle_axle_number_16;
    private String vehicle_tires_number_16;
    private String vehicle_size_16;
    private String vehicle_user_type_16;
    private String vehicle_type_16;
    private String vehicle_color_16;
    private String number_plate_16;

    /**
     * The trailing comments give each plain field's meaning; vehicle_user_type, vehicle_size,
     * vehicle_feature and vehicle_engine_number stay Strings, while the other plain fields are
     * ints.
     */
    private String number_plate; //车牌号码
    /**
     * Stored as an int here but as a String in vehicle_color_16; any conversion between the two is
     * left to the caller.
     */
    private int vehicle_color; //车牌颜色
    private int vehicle_type;// 车辆类型
    private String vehicle_user_type;// 用户类型
    private String vehicle_size; // 车牌长度
    /**
     * These four ints default to 0, so an unset count, width or load reads the same as a real
     * zero.
     */
    private int vehicle_tires_number;// 轮胎个数
    private int vehicle_axle_number;// 轴数
    private int vehicle_axle_width;// 轴距
    private int vehicle_load;// 车牌核定载质量
    private String vehicle_feature;// 车辆特征
    private String vehicle_engine_number;// 发动机号

    /**
     * Each accessor passes its value straight through, with no trimming, parsing or null check.
     */
    public String getNumber_plate_16() {
        return number_plate_16;
    }

    public void setNumber_plate_16(String number_plate_16) {
        this.number_plate_16 = number_plate_16;
    }

    public String getVehicle_color_16() {
        return vehicle_color_16;
    }

    public void setVehicle_color_16(String vehicle_color_16) {
        this.vehicle_color_16 = vehicle_color_16;
    }

    public String getVehicle_type_16() {
        return vehicle_type_16;
    }

    public void setVehicle_type_16(String vehicle_type_16) {
        this.vehicle_type_16 = vehicle_type_16;
    }

    public String getVehicle_user_type_16() {
        return vehicle_user_type_16;
    }

    public void setVehicle_user_type_16(String vehicle_user_type_16) {
        this.vehicle_user_type_16 = vehicle_user_type_16;
    }

    public String getVehicle_size_16() {
        return vehicle_size_16;
    }

    public void setVehicle_size_16(String vehicle_size_16) {
        this.vehicle_size_16 = vehicle_size_16;
    }

    public String getVehicle_tires_number_16() {
        return vehicle_tires_number_16;
    }

    public void setVehicle_tires_number_16(String vehicle_tires_number_16) {
        this.vehicle_tires_number_16 = vehicle_tires_number_16;
    }

    public String getVehicle_axle_number_16() {
        return vehicle_axle_number_16;
    }

    public void setVehicle_axle_number_16(String vehicle_axle_number_16) {
        this.vehicle_axle_number_16 = vehicle_axle_number_16;
    }

    public String getVehicle_axle_width_16() {
        return vehicle_axle_width_16;
    }

    public void setVehicle_axle_width_16(String vehicle_axle_width_16) {
        this.vehicle_axle_width_16 = vehicle_axle_width_16;
    }

    public String getVehicle_load_16() {
        return vehicle_load_16;
    }

    public void setVehicle_load_16(String vehicle_load_16) {
        this.vehicle_load_16 = vehicle_load_16;
    }

    public String getVehicle_feature_16() {
        return vehicle_feature_16;
    }

    public void setVehicle_feature_16(String vehicle_feature_16) {
        this.vehicle_feature_16 = vehicle_feature_16;
    }

    public String getVehicle_engine_number_16() {
        return vehicle_engine_number_16;
    }

    public void setVehicle_engine_number_16(String vehicle_engine_number_16) {
        this.vehicle_engine_number_16 = vehicle_engine_number_16;
    }

    /**
     * The plain accessors start here; they read and write only the plain fields, never the _16
     * ones.
     */
    public String getNumber_plate() {
        return number_plate;
    }

    public void setNumber_plate(String number_plate) {
        this.number_plate = number_plate;
    }

    /**
     * Returns the int colour, which is 0 if setVehicle_color was never called.
     */
    public int getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(int vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVehicle_user_type() {
        return vehicle_user_type;
    }

    public void setVehicle_user_type(String vehicle_user_type) {
        this.vehicle_user_type = vehicle_user_type;
    }

    public String getVehicle_size() {
        return vehicle_size;
    }

    public void setVehicle_size(String vehicle_size) {
        this.vehicle_size = vehicle_size;
    }

    public int getVehicle_tires_number() {
        return vehicle_tires_number;
    }

    public void setVehicle_tires_number(int vehicle_tires_number) {
        this.vehicle_tires_number = vehicle_tires_number;
    }

    public int getVehicle_axle_number() {
        return vehicle_axle_number;
    }

    public void setVehicle_axle_number(int vehicle_axle_number) {
        this.vehicle_axle_number = vehicle_axle_number;
    }

    public int getVehicle_axle_width() {
        return vehicle_axle_width;
    }

    public void setVehicle_axle_width(int vehicle_axle_width) {
        this.vehicle_axle_width = vehicle_axle_width;
    }

    public int getVehicle_load() {
        return vehicle_load;
    }

    public void setVehicle_load(int vehicle_load) {
        this.vehicle_load = vehicle_load;
    }

    public String getVehicle_feature() {
        return vehicle_feature;
    }

    public void setVehicle_feature(String vehicle_feature) {
        this.vehicle_feature = vehicle_feature;
    }

    public String getVehicle_engine_number() {
        return vehicle_engine_number;
    }

    public void setVehicle_engine_number(String vehicle_engine_number) {
        this.vehicle_engine_number = vehicle_engine_number;
    }

    /**
     * Prints all 22 fields, the eleven plain ones first and then the eleven _16 ones; Strings
     * appear in quotes and ints bare, and a null String shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "VehicleInfo{" +
                "number_plate='" + number_plate + '\'' +
                ", vehicle_color=" + vehicle_color +
                ", vehicle_type=" + vehicle_type +
                ", vehicle_user_type='" + vehicle_user_type + '\'' +
                ", vehicle_size='" + vehicle_size + '\'' +
                ", vehicle_tires_number=" + vehicle_tires_number +
                ", vehicle_axle_number=" + vehicle_axle_number +
                ", vehicle_axle_width=" + vehicle_axle_width +
                ", vehicle_load=" + vehicle_load +
                ", vehicle_feature='" + vehicle_feature + '\'' +
                ", vehicle_engine_number='" + vehicle_engine_number + '\'' +
                ", number_plate_16='" + number_plate_16 + '\'' +
                ", vehicle_color_16='" + vehicle_color_16 + '\'' +
                ", vehicle_type_16='" + vehicle_type_16 + '\'' +
                ", vehicle_user_type_16='" + vehicle_user_type_16 + '\'' +
                ", vehicle_size_16='" + vehicle_size_16 + '\'' +
                ", vehicle_tires_number_16='" + vehicle_tires_number_16 + '\'' +
                ", vehicle_axle_number_16='" + vehicle_axle_number_16 + '\'' +
                ", vehicle_axle_width_16='" + vehicle_axle_width_16 + '\'' +
                ", vehicle_load_16='" + vehicle_load_16 + '\'' +
                ", vehicle_feature_16='" + vehicle_feature_16 + '\'' +
                ", vehicle_engine_number_16='" + vehicle_engine_number_16 + '\'' +
                '}';
    }
}
