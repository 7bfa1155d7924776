/*
 * Drives the SDK's device queries through MainActivity and MTSdkImp under Robolectric. Serial,
 * battery level, Wi-Fi address, permissions and last known locations are set on shadows before the
 * code reads them. setUp clears three singletons so that each test builds them against its own
 * Application. The location tests share one helper that plants the same position on both
 * providers. The counter test needs fresh app data in each test, and the log test writes lines to
 * the file named by LOGCAT_FILE and expects only this process's lines in the dated dump.
 */
package com.brivelin.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.widget.TextView;

import com.brivelin.sxmobileterm.model.LocationBusiness;
import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Device information, in-use area, record counters and the log dump. Battery, Wi-Fi address and
 * location fixes are the host's part, given through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // process-wide singletons that hold the first test's context
        ReflectionHelpers.setStaticField(MTSdkImp.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationBusiness.class, "instance", null);
        ReflectionHelpers.setStaticField(LogcatHelper.class, "INSTANCE", null);
    }

    @Test
    public void deviceInformationButtonShowsWhatTheHostReports() throws Exception {
        ShadowBuild.setSerial("BT2026120001");
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, 0, 2, 10}));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.device_info_bt).performClick();
        TextView shown = main.findViewById(R.id.device_info_tv);
        // osVersion is BRAND and RELEASE joined with no separator, and this test sets neither
        // sdkVersion nor manufacturerID.
        assertEquals("DeviceInformation{sdkVersion='V1.1.2', battery=76, termSn='BT2026120001', address='192.0.2.10', osVersion='"
                + android.os.Build.BRAND + android.os.Build.VERSION.RELEASE + "', manufacturerID=3}", shown.getText().toString());
        assertEquals("BT2026120001", MTSdkImp.getInstance(app).getSN());

        main.findViewById(R.id.clear_device_info).performClick();
        assertEquals("", shown.getText().toString());
    }

    /**
     * Grants fine location, or denies both fine and coarse, then enables the GPS and network
     * providers with the same last known location; the manager is returned so a caller can disable
     * a provider or count the update listeners.
     */
    private ShadowLocationManager locationWith(boolean permission, double lat, double lng) {
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            manager.setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            manager.setLastKnownLocation(provider, fix);
        }
        return manager;
    }

    @Test
    public void inUseAreaIsTheRadiusAroundTheLastFix() {
        ShadowLocationManager manager = locationWith(true, 34.26, 108.94);
        MTSdkImp sdk = MTSdkImp.getInstance(app);
        // 0.01 degree of latitude is 1112.02 m on the SDK's sphere
        assertEquals(0, sdk.getDevInUseArea(34.27, 108.94, 1113));
        // Zero means inside the radius and -1 outside: 1113 m covers the 1112.02 m gap, and 1112 m
        // falls short of it by 0.02 m.
        assertEquals(-1, sdk.getDevInUseArea(34.27, 108.94, 1112));
        // The second point is several degrees away in both directions, far beyond a 100 000 m
        // radius.
        assertEquals(-1, sdk.getDevInUseArea(39.90, 116.40, 100000));
        // each call renews the one update request
        assertEquals(1, manager.getLocationUpdateListeners().size());
    }

    @Test
    public void withoutANewFixTheLastOneStandsOrThereIsNone() {
        MTSdkImp sdk = MTSdkImp.getInstance(app);
        locationWith(false, 34.26, 108.94);
        // The singleton exists before any permission is set, so with permission denied and no
        // earlier position even the device's own spot with a 10 m radius gives -1.
        assertEquals(-1, sdk.getDevInUseArea(34.26, 108.94, 10));

        locationWith(true, 34.26, 108.94);
        assertEquals(0, sdk.getDevInUseArea(34.26, 108.94, 10));
        locationWith(false, 39.90, 116.40);
        // Permission is denied again while both providers move far away, so the earlier position
        // still decides and the same spot stays inside.
        assertEquals(0, sdk.getDevInUseArea(34.26, 108.94, 10));
        locationWith(true, 39.90, 116.40).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With permission back but the network provider off, the result stays 0: the far position
        // on GPS alone does not replace the stored one.
        assertEquals(0, sdk.getDevInUseArea(34.26, 108.94, 10));
    }

    @Test
    public void recordCountersCountOnEachOnItsOwn() {
        // In a fresh app each counter starts at 2 and rises by one per call, and the OBU, card,
        // vehicle and user counters move independently of one another.
        assertEquals(2, CommonUtil.getObuRecordno(app));
        assertEquals(3, CommonUtil.getObuRecordno(app));
        assertEquals(2, CommonUtil.getCardRecordno(app));
        assertEquals(2, CommonUtil.getcarRecordno(app));
        assertEquals(2, CommonUtil.getuserRecordno(app));
        assertEquals(3, CommonUtil.getuserRecordno(app));
        assertEquals(4, CommonUtil.getObuRecordno(app));
    }

    @Test
    public void logDumpKeepsTheLinesOfThisProcess() throws Exception {
        ShadowProcess.setPid(4242);
        // The two lines with process id 4242 stay, one of them with a different thread id, and the
        // line from process 1000 is dropped.
        String log = "12-17 10:00:00.000  4242  4250 D obu_log: search obu\n"
                + "12-17 10:00:00.001  1000  1001 I system_server: other process\n"
                + "12-17 10:00:00.002  4242  4242 E LogDumper: done\n";
        Files.write(new File(System.getenv("LOGCAT_FILE")).toPath(), log.getBytes(StandardCharsets.UTF_8));

        LogcatHelper helper = LogcatHelper.getInstance(app);
        helper.start();
        Thread dumper = ReflectionHelpers.getField(helper, "mLogDumper");
        // Waits up to ten seconds for the dumper thread to end before stop is called, so the file
        // holds every kept line when it is read.
        dumper.join(10000);
        helper.stop();

        File dumped = new File(app.getExternalFilesDir("logs"), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        assertTrue(dumped.exists());
        assertEquals("12-17 10:00:00.000  4242  4250 D obu_log: search obu\n12-17 10:00:00.002  4242  4242 E LogDumper: done\n",
                new String(Files.readAllBytes(dumped.toPath()), StandardCharsets.UTF_8));
    }
}
