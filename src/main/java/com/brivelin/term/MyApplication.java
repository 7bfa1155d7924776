/*
 * At process start, this initializes the MTSdkImp singleton and turns its debug mode on. It then
 * registers ActivityLifecycle for every activity and starts Bugly crash reporting.
 */
package com.brivelin.term;

import android.app.Application;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.brivelin.sxmobileterm.model.ActivityLifecycle;
import com.brivelin.sxmobileterm.model.MTSdkImp;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MTSdkImp.getInstance(this).initSDK();
        MTSdkImp.getInstance(this).setDebug(true);
        // NFC foreground dispatch follows the activities' resume and pause.
        registerActivityLifecycleCallbacks(new ActivityLifecycle());
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }
}
