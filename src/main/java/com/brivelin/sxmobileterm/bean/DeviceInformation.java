/*
 * Holds device status values (SDK and OS version strings, an int battery, serial number, address
 * and manufacturer id) in public fields, which the getters and setters also expose, with no
 * validation.
 */
package com.brivelin.sxmobileterm.bean;

public class DeviceInformation {

    /**
     * The fields are public, so code can bypass the setters; both paths write the same storage.
     */
    public String sdkVersion;
    /**
     * Stored as an int here, whereas ObuSystemInformation keeps its battery as a String.
     */
    public int battery;
    public String termSn;
    public String address;
    public String osVersion;
    public int manufacturerID;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getTermSn() {
        return termSn;
    }

    public void setTermSn(String termSn) {
        this.termSn = termSn;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getManufacturerID() {
        return manufacturerID;
    }

    public void setManufacturerID(int manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    /**
     * Prints all six fields; null strings appear as null.
     */
    @Override
    public String toString() {
        return "DeviceInformation{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", battery=" + battery +
                ", termSn='" + termSn + '\'' +
                ", address='" + address + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", manufacturerID=" + manufacturerID +
                '}';
    }
}
