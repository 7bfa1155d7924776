/*
 * Checks that the manifest and layouts wire up each screen. The launcher intent must resolve to
 * MainActivity, its jump buttons must start NfcActivity and PasmActivity, and each activity, once
 * built from that intent and set up, must hold views of the expected classes under the expected
 * ids. ObuActivity is built directly; its bound fields are checked, and clicking its toolbar's
 * left image must finish it. Each test builds its activities fresh, and the checks are made on the
 * ids alone.
 */
package com.brivelin.term;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen opens from its manifest entry with the views that its code looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * findViewById gives null for an id absent from the layout, and isInstance(null) is false, so
     * a missing view fails just like a wrong type. The failure message is the id's entry name.
     * Subclasses pass as well, so a Button or EditText satisfies a TextView check.
     */
    private static void assertViews(Activity activity, Class<?> type, int... ids) {
        for (int id : ids) {
            assertTrue(activity.getResources().getResourceEntryName(id), type.isInstance(activity.findViewById(id)));
        }
    }

    @Test
    public void launcherIsMainActivityWithItsButtons() {
        // Resolved through the package manager, so this fails if the manifest's launcher entry
        // moves to another activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brivelin.term");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertViews(main, Button.class, R.id.shangdian, R.id.duandian, R.id.systeminfo_cardinfo_btn,
                R.id.clear_data_btn, R.id.getcarinfo, R.id.clear_car_info, R.id.jump_nfc, R.id.jump_pasm,
                R.id.device_info_bt, R.id.clear_device_info);
        assertViews(main, EditText.class, R.id.rand);
        assertViews(main, TextView.class, R.id.systeminfo_cardinfo_tv, R.id.car_info_tv, R.id.device_info_tv);
        // Checks a label from the layout, not only the view's class.
        assertEquals("上电", ((Button) main.findViewById(R.id.shangdian)).getText().toString());
    }

    @Test
    public void nfcAndPsamScreensOpenFromMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click queues one started intent and getNextStartedActivity takes the oldest, so the
        // NFC intent is read before the PSAM button is clicked.
        main.findViewById(R.id.jump_nfc).performClick();
        Intent nfc = shadowOf(main).getNextStartedActivity();
        assertEquals(NfcActivity.class.getName(), nfc.getComponent().getClassName());
        NfcActivity nfcActivity = Robolectric.buildActivity(NfcActivity.class, nfc).setup().get();
        assertViews(nfcActivity, Button.class, R.id.card_reset, R.id.send_data, R.id.getCarduid, R.id.clear_data_btn);
        // apdu_cmd is only required to be a TextView, so an EditText there also passes.
        assertViews(nfcActivity, TextView.class, R.id.apdu_cmd, R.id.result_tv, R.id.card_uid_tv);

        main.findViewById(R.id.jump_pasm).performClick();
        Intent pasm = shadowOf(main).getNextStartedActivity();
        assertEquals(PasmActivity.class.getName(), pasm.getComponent().getClassName());
        PasmActivity pasmActivity = Robolectric.buildActivity(PasmActivity.class, pasm).setup().get();
        assertViews(pasmActivity, Button.class, R.id.card_reset, R.id.send_data);
        assertViews(pasmActivity, TextView.class, R.id.apdu_cmd, R.id.result_tv, R.id.reset_result);
    }

    @Test
    public void obuScreenBindsItsViewsAndBackFinishesIt() {
        ObuActivity obu = Robolectric.buildActivity(ObuActivity.class).setup().get();
        // These fields are filled by view binding during setup, so a null here means the binding
        // did not run or an id changed.
        assertEquals("检测", obu.tvToolbarTitle.getText().toString());
        assertNotNull(obu.imgToolbarLeft.getDrawable());
        assertNotNull(obu.nextStepLeft.getBackground());
        assertNotNull(obu.card_length_tv);
        obu.imgToolbarLeft.performClick();
        // The toolbar image's click handler calls finish.
        assertTrue(obu.isFinishing());
        // lets ButterKnife's listener take clicks again, as the main looper would
        shadowOf(Looper.getMainLooper()).idle();
    }
}
