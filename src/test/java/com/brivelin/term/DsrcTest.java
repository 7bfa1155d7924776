/*
 * Runs the DSRC side of the SDK against the module, through its GPIO power pins and ByteUtil's
 * request framing. Each test takes the MTSdkImp singleton after Sdk.awaitInit. Tests that power
 * the module down switch it back on in a finally block, so the module stays on for whatever test
 * runs next. Screens are checked through their text views and toasts, SDK calls through their
 * return codes and the arrays they fill in place, and the frame test traces escaping and
 * unescaping byte by byte.
 */
package com.brivelin.term;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;
import com.brivelin.sxmobileterm.dsrc.DsrcBusinesss;
import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.utils.ByteUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * DSRC jobs against the module of stubs/dsrc_module.py (README's test command) and its OBU from
 * stubs/obu.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class DsrcTest {

    private MTSdkImp sdk;

    @Before
    public void setUp() throws InterruptedException {
        Sdk.awaitInit();
        sdk = MTSdkImp.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String pin(String file) throws IOException {
        // Reads the whole sysfs node with no trimming, so each pin must hold exactly 0, 1 or out,
        // with no newline, for the asserts to match.
        return new String(Files.readAllBytes(Paths.get("/sys/class/gpio", file)));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void powerButtonsSwitchThePins() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.duandian).performClick();
        assertEquals("断电成功", ShadowToast.getTextOfLatestToast());
        // Power-off is checked only on gpio1008's value; power-on also sets its direction and
        // raises gpio1015.
        assertEquals("0", pin("gpio1008/value"));

        main.findViewById(R.id.shangdian).performClick();
        assertEquals("上电成功", ShadowToast.getTextOfLatestToast());
        assertEquals("out", pin("gpio1008/direction"));
        assertEquals("1", pin("gpio1008/value"));
        assertEquals("1", pin("gpio1015/value"));
    }

    @Test
    public void searchShowsObuAndCardFieldsAndClearEmptiesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shangdian).performClick();
        main.findViewById(R.id.systeminfo_cardinfo_btn).performClick();
        String shown = text(main, R.id.systeminfo_cardinfo_tv);
        for (String field : new String[]{"Provider='陕西61010001'", "SerialNumber='6101170100012345'",
                "SignedDate='2024.01.15'", "TearFlag='未拆卸'", "EsamId='11223344'", "cardId='61012401230000012345'",
                "cardType='记账卡'", "expiredDate='2034.01.15'", "vehicleNumber='陕A12345'", "userType='普通用户'",
                "plateColor='黄色'", "vehicleModel='二类客车'", "balanceString='0000FE01'", "balanceInt=65025"}) {
            // Fields are matched as substrings of the shown text, so their order and any other
            // fields do not matter. The balance 0000FE01 is 0xFE01 = 254 × 256 + 1 = 65025, and
            // its FE byte reads right only once preTreatData has undone the escape in the reply.
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        main.findViewById(R.id.clear_data_btn).performClick();
        assertEquals("", text(main, R.id.systeminfo_cardinfo_tv));
    }

    @Test
    public void obuScreenQueryFillsItsFieldsAndClearEmptiesThem() {
        // The module is opened through the SDK first, because this screen is reached without
        // MainActivity's power button.
        assertEquals(0, sdk.dsrcOpen());
        ObuActivity obu = Robolectric.buildActivity(ObuActivity.class).setup().get();
        obu.nextStepLeft.performClick();
        assertEquals("陕西61010001", obu.provider_tv.getText().toString());
        assertEquals("40", obu.version_tv.getText().toString());
        assertEquals("2034.01.15", obu.end_time_tv.getText().toString());
        assertEquals("43字节", obu.card_length_tv.getText().toString());
        assertEquals("记账卡", obu.card_type_tv.getText().toString());
        assertEquals("陕A12345", obu.vehicle_number_tv.getText().toString());
        assertEquals("黄色", obu.vehicle_color_tv.getText().toString());
        assertEquals("二类客车", obu.vehicle_type_tv.getText().toString());

        // ButterKnife's listener lets the next click through once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        obu.nextStepRight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", obu.provider_tv.getText().toString());
        assertEquals("", obu.vehicle_number_tv.getText().toString());
    }

    @Test
    public void secureDataNeedsARandAndShowsTheObuReply() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shangdian).performClick();
        main.findViewById(R.id.getcarinfo).performClick();
        // With the rand field empty, the click stops at this toast.
        assertEquals("请输入16字节随机数", ShadowToast.getTextOfLatestToast());

        ((TextView) main.findViewById(R.id.rand)).setText(" 01 02 03 04 05 06 07 08 ");
        // The value is still taken with spaces around and between its eight bytes.
        main.findViewById(R.id.getcarinfo).performClick();
        // the OBU's vehicle file: plate 陕A12345 in GB2312, 59 bytes in all
        String reply = text(main, R.id.car_info_tv);
        assertTrue(reply, reply.startsWith("C9C241313233343500000000"));
        assertEquals(118, reply.length());
    }

    @Test
    public void sdkCallsGetTheModulesCodesAndReplies() throws IOException {
        assertEquals(0, sdk.dsrcOpen());
        assertEquals(0, sdk.setDsrcTxPower(0, 15));
        // A power of 15 is set and 32 is refused with -815.
        assertEquals(-815, sdk.setDsrcTxPower(0, 32));

        // two APDUs to the card: its balance, then an instruction it does not know
        String[] card = {"805C000204", "0084000008"};
        // apduCommand writes each reply, status word included, over its own command in the array:
        // the balance comes back with 9000 and the unknown instruction as 6D00.
        assertEquals(0, sdk.apduCommand(1, 2, card));
        assertArrayEquals(new String[]{"0000FE019000", "6D00"}, card);

        assertEquals(0, sdk.releaseOBU(true, true));
        assertEquals(0, sdk.releaseOBU(false, true));
        // The three releaseOBU calls differ only in their flags, and the one with the second flag
        // false returns -1.
        assertEquals(-1, sdk.releaseOBU(true, false));

        // a module that has lost power answers nothing
        Files.write(Paths.get("/sys/class/gpio/gpio1008/value"), "0".getBytes());
        try {
            String[] balance = {"805C000204"};
            // The pin was written outside the SDK, so the call gives -1 rather than the -812 of a
            // closed module, and the array keeps the command unchanged.
            assertEquals(-1, sdk.apduCommand(1, 1, balance));
            assertEquals("805C000204", balance[0]);
        } finally {
            // The finally block restores power even when an assert fails, so later tests find the
            // module on.
            sdk.dsrcOpen();
        }
    }

    @Test
    public void everyDsrcCallIsRefusedAfterPowerOff() {
        assertEquals(0, sdk.dsrcClose());
        try {
            assertEquals(-812, sdk.setDsrcTxPower(0, 15));
            assertEquals(-812, sdk.searchObu(new ObuSystemInformation(), new CardInformation()));
            assertEquals(-812, sdk.apduCommand(1, 1, new String[]{"805C000204"}));
            // obuGetSecure returns text, so a closed module is reported by this message instead of
            // -812.
            assertEquals("please power on", sdk.obuGetSecure("0102030405060708"));
            assertEquals(-812, sdk.awake());
            assertEquals(-812, sdk.releaseLink());
            assertEquals(-812, sdk.releaseOBU(true, true));
        } finally {
            sdk.dsrcOpen();
        }
    }

    @Test
    public void requestFrameEscapesWhatPreTreatDataRestores() throws Exception {
        // XOR of 08 53 FE 02 FF A6: 08^53=5B, then ^FE=A5, ^02=A7, ^FF=58 and ^A6=FE, so the check
        // byte itself has to be escaped as FE 00.
        byte[] body = ByteUtil.hexStr("0853FE02FFA6");
        byte[] frame = ByteUtil.cmd2HexByteArray(body);
        String hex = ByteUtil.byte2HexStr(frame);
        // FE and FF inside, the XOR byte (FE) too, go escaped; FF marks only the two ends
        assertEquals("FFFF0853FE0002FE01A6FE00FF", hex);
        assertFalse(hex.substring(4, hex.length() - 2).contains("FF"));

        // preTreatData is private and static, hence reflection and a null receiver. It keeps the
        // FF FF head, the check byte and the closing FF, and turns FE 00 back into FE and FE 01
        // back into FF.
        Method preTreat = DsrcBusinesss.class.getDeclaredMethod("preTreatData", String.class);
        preTreat.setAccessible(true);
        assertEquals("FFFF0853FE02FFA6FEFF", preTreat.invoke(null, hex));
        // an escaped FE before a 01 stays FE 01; FE 00 across two bytes is no escape
        assertEquals("FE010FE00A", preTreat.invoke(null, "FE00010FE00A"));
    }
}
