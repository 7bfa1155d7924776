/*
 * Callback pair handed the Activity when it resumes or pauses.
 */
package com.brivelin.sxmobileterm.model;

import android.app.Activity;

public interface ActivityLifecycleListener {

    void onActivityResume(Activity activity);

    void    onActivityPaused(Activity activity);
}
