/*
 * Checks whether the device lies within a radius of a given point. getDevInUseArea first runs
 * initLocation, which goes on only when both the network and GPS providers are enabled. It then
 * runs update, which needs fine or coarse location permission, registers the shared listener with
 * the best enabled low-power provider and seeds longitude and latitude from that provider's last
 * known fix. The listener overwrites those fields on every fix, so a check uses the latest
 * position received, or stale or zero values when none came in.
 */
package com.brivelin.sxmobileterm.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.brivelin.sxmobileterm.utils.HarvenSin_Helper;
import com.brivelin.sxmobileterm.utils.MyLog;

public class LocationBusiness {
    private static LocationBusiness instance;
    private Context mContext;

    private LocationManager locationManager;
    private String locationProvider;                    // 位置提供器
    private double longitude, latitude;
    // One listener for every update request, so a repeated request replaces the last one
    private final MyLocationListener locationListener = new MyLocationListener();

    public LocationBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static synchronized LocationBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new LocationBusiness(context);
        }
        return instance;
    }


    //    获取服务提供器
    private  void initLocation(){
        if (mContext==null){
            MyLog.d("obu_log","mContext is null");
            return;
        }
        // 获取地理位置管理器
        if (locationManager==null){
            locationManager =(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        // If either provider is off, nothing is requested and the stored coordinates keep their
        // previous values.
        boolean isNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(isNetWork && isGps){
            this.update();
        } else {
            MyLog.d("obu_log","请打开位置访问开关");
        }

    }


    private void update(){
        // The check passes when either the fine or the coarse permission is granted.
        if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED&& ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            MyLog.d("obu_log","permission is not open");
            return;
        }
        Criteria c = new Criteria();
        c.setPowerRequirement(Criteria.POWER_LOW); //设置低耗电
        String best = locationManager.getBestProvider(c, true);
        // A minimum time and distance of zero ask for every fix the provider reports.
        locationManager.requestLocationUpdates(best, 0,0, locationListener);
        // 获取位置信息
        Location location = locationManager.getLastKnownLocation(best);
        // Null when the provider has no cached fix; the fields then wait for the listener.
        if (location != null) {
            // 当前的经纬度
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }




    /**
     *  地理位置监听
     */
    public class MyLocationListener implements LocationListener {
        // 位置发生改变后，调用这个方法
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }

        // provider 被用户关闭后调用
        @Override
        public void onProviderDisabled(String provider) {
        }

        // provider 被用户开启后调用
        @Override
        public void onProviderEnabled(String provider) {
            Log.e("位置提供器：", "启用");
        }

        // provider 状态变化时调用
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }



    public int getDevInUseArea(double lat, double lng, long radius){
        this.initLocation();
        // Any value at or below zero counts as no fix, which covers the initial 0.0 fields.
        if(longitude<=0 || latitude<=0){
            MyLog.d("obu_log","获取位置信息失败");
            return -1;
        }
        Log.e("obu_log","longitude:latitude ==  " + longitude+" : "+latitude);
        // The target longitude and latitude are passed first, then the current position.
        double distance = HarvenSin_Helper.Distance(lng,lat,longitude,latitude);
        MyLog.d("obu_log","distance=="+distance);
        // Returns 0 inside or on the radius and -1 outside it, in the unit Distance returns: a
        // distance of 100 with a radius of 100 gives 0, and 100.5 gives -1.
        return distance > radius ?-1:0;
    }



}
