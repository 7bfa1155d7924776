/*
 * Drives the PSAM screen and the PSAM calls of the shared MTSdkImp singleton under Robolectric.
 * Setup closes the PSAM reader, clicks MainActivity's jump_pasm button and builds PasmActivity
 * from the intent that click starts. Tests then either click the screen's buttons and read its
 * text views and latest toast, or call psamReset and psamCosCommand directly. Order matters
 * throughout: commands are refused until a reset has succeeded, and closing the reader undoes the
 * reset.
 */
package com.brivelin.term;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brivelin.sxmobileterm.model.MTSdkImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * PSAM jobs through the stand-in reader library (stubs/PsamLib.c) and its card.
 */
@RunWith(RobolectricTestRunner.class)
public class PsamTest {

    /**
     * The same process-wide instance the activities use, so reader state carries over between
     * tests unless it is cleared.
     */
    private MTSdkImp sdk;
    private PasmActivity pasm;

    @Before
    public void openPsamScreen() {
        sdk = MTSdkImp.getInstance(RuntimeEnvironment.getApplication());
        // Starting from a closed reader makes each test begin unreset; without it, a reset left by
        // an earlier test would let the refusal checks pass commands.
        sdk.closePasm();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.jump_pasm).performClick();
        // The click only records the intent, so the activity is built from that intent to get
        // whatever extras MainActivity put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        pasm = Robolectric.buildActivity(PasmActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) pasm.findViewById(id)).getText().toString();
    }

    /**
     * The text goes in unchanged, spaces included, so the screen's own handler decides what counts
     * as empty.
     */
    private void send(String apdu) {
        ((TextView) pasm.findViewById(R.id.apdu_cmd)).setText(apdu);
        pasm.findViewById(R.id.send_data).performClick();
    }

    @Test
    public void resetShowsTheAtr() {
        pasm.findViewById(R.id.card_reset).performClick();
        assertEquals("3B6C0000863853414D31323334353637", text(R.id.reset_result));
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendAsksForInputAndResetThenShowsTheCardsReply() {
        // A blank command is rejected before the reset check, so this toast differs from the one
        // the next send gets.
        send(" ");
        assertEquals("请输入apdu指令", ShadowToast.getTextOfLatestToast());
        send("00A4000002DF01");
        assertEquals("请先重置", ShadowToast.getTextOfLatestToast());

        pasm.findViewById(R.id.card_reset).performClick();
        send("00A4000002DF01");
        assertEquals("9000", text(R.id.result_tv));
        send("00 84 00 00 08");
        assertEquals("6D00", text(R.id.result_tv));
    }

    @Test
    public void sdkChecksOfResetAndCommands() {
        // Argument checks come before the reset state: a null buffer and a first argument of 3
        // each give their own code, while a well-formed command before any reset gives -601.
        assertEquals(-604, sdk.psamReset((byte) 1, null));
        assertEquals(-607, sdk.psamReset((byte) 3, new byte[16]));
        assertEquals(-601, sdk.psamCosCommand((byte) 1, 1, new String[]{"00A4000002DF01"}));

        // A successful reset returns 16 here, the size of the buffer passed in.
        assertEquals(16, sdk.psamReset((byte) 2, new byte[16]));
        // A count of 0 gives -602 whether the array is null or empty, and a count larger than the
        // array (2 against 1 element) gives -603.
        assertEquals(-602, sdk.psamCosCommand((byte) 1, 0, null));
        assertEquals(-602, sdk.psamCosCommand((byte) 1, 0, new String[0]));
        assertEquals(-603, sdk.psamCosCommand((byte) 1, 2, new String[]{"00A4000002DF01"}));
        String[] commands = {"801A590310", "0084000008"};
        // Each reply is written back into the array in place, replacing the command at the same
        // index.
        assertEquals(0, sdk.psamCosCommand((byte) 1, 2, commands));
        assertEquals("9000", commands[0]);
        assertEquals("6D00", commands[1]);

        // Closing makes the reader refuse commands again, exactly as before the first reset.
        sdk.closePasm();
        assertEquals(-601, sdk.psamCosCommand((byte) 1, 1, new String[]{"00A4000002DF01"}));
    }
}
