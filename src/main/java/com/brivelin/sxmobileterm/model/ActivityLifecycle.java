/*
 * Enables NFC foreground dispatch for a single activity class as it resumes, and disables it as it
 * pauses, so tag intents reach that activity while it is in front. Both steps run only when
 * NfcBusiness holds an adapter. The first activity to resume or pause while an adapter exists
 * fixes the static localClassName, and after that only activities with the same local class name
 * are handled. The other callbacks only log or do nothing.
 */
package com.brivelin.sxmobileterm.model;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.brivelin.sxmobileterm.nfc.NfcBusiness;
import com.brivelin.sxmobileterm.utils.MyLog;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and never cleared, so the class chosen first stays for the life of the process and is
     * shared by every instance of this callback.
     */
    private static String localClassName;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyLog.d("obu_log", "onActivityCreated");

    }

    @Override
    public void onActivityStarted(Activity activity) {
        MyLog.d("obu_log", "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        MyLog.d("obu_log", " onActivityResumed==" + activity.getLocalClassName());
        if (NfcBusiness.getInstance().getmNfcAdapter() != null) {
            if (localClassName==null){
                localClassName = activity.getLocalClassName();
            }
            if (activity.getLocalClassName().equals(localClassName)) {
                // Targets the same activity class, so a discovered tag comes back as a new intent
                // to the activity that is in front.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                        new Intent(activity, activity.getClass()), 0);
                // Null filters and tech lists make this activity receive every tag.
                NfcBusiness.getInstance().getmNfcAdapter().enableForegroundDispatch(activity, pendingIntent, null, null);
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        MyLog.d("obu_log", " onActivityPaused==" + activity.getLocalClassName());
        if (NfcBusiness.getInstance().getmNfcAdapter() != null) {
            if (localClassName==null){
                localClassName = activity.getLocalClassName();
            }
            if (activity.getLocalClassName().equals(localClassName)) {
                // Paired with the enable in onActivityResumed, so dispatch is switched off for the
                // same activity class that had it switched on.
                NfcBusiness.getInstance().getmNfcAdapter().disableForegroundDispatch(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        MyLog.d("obu_log", "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
