/*
 * Computes the great-circle distance in metres between two longitude/latitude points given in
 * degrees, using the haversine formula on a sphere of the given radius.
 */
package com.brivelin.sxmobileterm.utils;

public class HarvenSin_Helper {

    private static final double RADIUS = 6371393d;  //地球半径，单位米

    public static double Distance(double long1, double lat1, double long2, double lat2){
        double a, b, R;
        R = RADIUS;     //地球半径
        lat1 = lat1 * Math.PI / 180.0;  //角度转换为弧度
        lat2 = lat2 * Math.PI / 180.0;
        a = lat1 - lat2;
        b = (long1 - long2) * Math.PI / 180.0;
        double sa2, sb2;
        sa2 = Math.sin(a / 2.0);
        sb2 = Math.sin(b / 2.0);
        return 2 * R * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(lat1) * Math.cos(lat2) * sb2 * sb2));
    }
}
