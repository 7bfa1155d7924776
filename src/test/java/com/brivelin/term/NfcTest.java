/*
 * Drives NfcActivity and the NFC side of MTSdkImp with cards built in the test. setUp turns on NFC
 * hardware, the package feature and the adapter. A CPU card is a mock ISO_DEP tag delivered as a
 * new intent; the test then takes the IsoDep that NfcBusiness holds, plants its answer to reset
 * and queues its replies, which commands use up one at a time in order. A MIFARE Classic card is a
 * Tag whose service is a proxy that keeps 64 blocks and remembers the sector last authenticated.
 */
package com.brivelin.term;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.widget.TextView;

import com.brivelin.sxmobileterm.model.MTSdkImp;
import com.brivelin.sxmobileterm.nfc.NfcBusiness;
import com.brivelin.sxmobileterm.utils.ByteUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * NFC jobs. The card is the host's part: a CPU card is an IsoDep tag answered by Robolectric's
 * ShadowIsoDep; a MIFARE Classic 1K card answers through the tag's service, as the NFC service
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTest {

    private static final byte[] ATR = ByteUtil.hexStr("8066434E3136");
    private NfcAdapter adapter;

    @Before
    public void nfcOn() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        shadowOf(adapter).setEnabled(true);
    }

    /** NfcActivity as MainActivity's button opens it, with the launch intent given. */
    private static ActivityController<NfcActivity> openNfc(Intent launch) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.jump_nfc).performClick();
        // The intent MainActivity started is reused, so NfcActivity opens as the button would open
        // it; a launch intent given here adds its action and extras, which is how a MIFARE tag is
        // present from the start.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (launch != null) {
            intent.setAction(launch.getAction()).putExtras(launch);
        }
        return Robolectric.buildActivity(NfcActivity.class, intent).setup();
    }

    /** Presents a CPU card to the screen; its replies are the card's answers in order. */
    private static IsoDep presentCpuCard(ActivityController<NfcActivity> nfc, String... replies) {
        Tag tag = Tag.createMockTag(ByteUtil.hexStr("04A1B2C3"), new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 1);
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // This is the IsoDep that NfcBusiness took from the tag, so replies queued on its shadow
        // are what the SDK's transceive calls get back.
        IsoDep isoDep = ReflectionHelpers.getField(NfcBusiness.getInstance(), "isoDep");
        // the ATR, which the host reads from the tag and ShadowIsoDep leaves out
        ReflectionHelpers.setField(isoDep, "mHistBytes", ATR);
        LinkedList<byte[]> answers = new LinkedList<>();
        for (String reply : replies) {
            // A null entry stands for a card that gives no answer to that command.
            answers.add(reply == null ? null : ByteUtil.hexStr(reply));
        }
        ((ShadowIsoDep) Shadow.extract(isoDep)).setTransceiveResponseQueue(answers);
        return isoDep;
    }

    private static String text(NfcActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void send(NfcActivity activity, String apdu) {
        ((TextView) activity.findViewById(R.id.apdu_cmd)).setText(apdu);
        activity.findViewById(R.id.send_data).performClick();
    }

    @Test
    public void cpuCardResetApduAndCardNumberThroughTheScreen() {
        ActivityController<NfcActivity> controller = openNfc(null);
        NfcActivity nfc = controller.get();
        assertSame(nfc, shadowOf(adapter).getEnabledActivity());

        // 43 bytes of file data (8 + 2 + 10 + 8 + 12 + 3) followed by 9000; the card number shown
        // later is bytes 10 to 19.
        String file0015 = "C9C2CEF761010001" + "1740" + "61012401230000012345" + "2024011520340115"
                + "C9C241313233343500000000" + "000102" + "9000";
        // Replies are used in order: the first answers the select sent below, and 9000 and the
        // file answer the card-number button. The reset uses none, because resetCardBy only reads
        // the ATR.
        IsoDep isoDep = presentCpuCard(controller, "6F10840E315041592E5359532E44444630319000", "9000", file0015);
        assertTrue(isoDep.isConnected());

        nfc.findViewById(R.id.card_reset).performClick();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        // Blank input is refused before any command goes out, so the queue is left as it was.
        send(nfc, "  ");
        assertEquals("请输入apdu指令", ShadowToast.getTextOfLatestToast());
        send(nfc, "00 A4 04 00 0E 31 50 41 59 2E 53 59 53 2E 44 44 46 30 31");
        assertEquals("6F10840E315041592E5359532E44444630319000", text(nfc, R.id.result_tv));

        nfc.findViewById(R.id.getCarduid).performClick();
        assertEquals("61012401230000012345", text(nfc, R.id.card_uid_tv));
        nfc.findViewById(R.id.clear_data_btn).performClick();
        assertEquals("", text(nfc, R.id.card_uid_tv));
    }

    @Test
    public void cardNumberFallsBackToCpcWhen1001IsMissing() {
        ActivityController<NfcActivity> controller = openNfc(null);
        // The two 6A82 answers stop the 1001 path; after a 9000, the number comes from bytes 8 to
        // 15 of the last reply, ahead of its 9000.
        presentCpuCard(controller, "6A82", "6A82", "9000", "0000000000000000" + "1234567890ABCDEF" + "00000000000000" + "9000");
        controller.get().findViewById(R.id.getCarduid).performClick();
        assertEquals("1234567890ABCDEF", text(controller.get(), R.id.card_uid_tv));
    }

    @Test
    public void cardThatLeavesOrIsNoCpuCard() {
        ActivityController<NfcActivity> controller = openNfc(null);
        NfcActivity nfc = controller.get();
        presentCpuCard(controller, (String) null);
        send(nfc, "0084000008");
        assertEquals("卡片已移开", ShadowToast.getTextOfLatestToast());

        // the card answers the first of two commands, then leaves
        presentCpuCard(controller, "11223344556677889000", null);
        // proCosCommand writes replies over the commands in place, so the first slot holds the
        // answer even though the second command gets none and the call returns -704.
        String[] two = {"0084000008", "0084000008"};
        assertEquals(-704, MTSdkImp.getInstance(nfc).proCosCommand(two, 2));
        assertEquals("11223344556677889000", two[0]);

        // Handle 2 with only NFC_A offers no IsoDep, so the reset fails and a command is reported
        // as if the card had left.
        Tag noCpu = Tag.createMockTag(ByteUtil.hexStr("04A1B2C3"), new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 2);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, noCpu));
        nfc.findViewById(R.id.card_reset).performClick();
        assertEquals("重置失败", ShadowToast.getTextOfLatestToast());
        send(nfc, "0084000008");
        assertEquals("卡片已移开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proCosCommandChecksItsInput() {
        MTSdkImp sdk = MTSdkImp.getInstance(RuntimeEnvironment.getApplication());
        // No card is presented, so these codes come from checking the input alone.
        assertEquals(-703, sdk.proCosCommand(null, 0));
        assertEquals(-703, sdk.proCosCommand(new String[0], 0));
        assertEquals(-701, sdk.proCosCommand(new String[]{"0084000008"}, 2));
    }

    /** A MIFARE Classic 1K card with key A FFFFFFFFFFFF in every sector, as its tag's service. */
    private static Tag mifareCard() {
        // 64 blocks of 16 bytes; a block belongs to sector block / 4.
        byte[][] blocks = new byte[64][16];
        // A one-element array, so the lambda can update the sector last authenticated; -1 means
        // none.
        int[] authenticated = {-1};
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isTagUpToDate":
                            return true;
                        case "transceive":
                            // As with the framework, a transceive before connect() throws, so the
                            // SDK has to connect mifareClassic before sending commands.
                            if (!ReflectionHelpers.<TagTechnology>getField(NfcBusiness.getInstance(), "mifareClassic").isConnected()) {
                                throw new IllegalStateException("Call connect() first!");
                            }
                            // args[0] is the handle and args[1] the raw command; cmd[1] is the
                            // block number.
                            byte[] cmd = (byte[]) args[1];
                            int block = cmd[1];
                            if (cmd[0] == 0x60) {
                                // MifareClassic's authenticate sends the command, the block, four
                                // UID bytes and then the six key bytes, so the key sits at bytes 6
                                // to 11. Success remembers the block's sector, and failure clears
                                // it.
                                boolean right = Arrays.equals(Arrays.copyOfRange(cmd, 6, 12), ByteUtil.hexStr("FFFFFFFFFFFF"));
                                authenticated[0] = right ? block / 4 : -1;
                                return new TransceiveResult(right ? 0 : 1, new byte[0]);
                            }
                            // Reads and writes need their sector to be the one authenticated last:
                            // block 5 passes only after authenticating a block of sector 1.
                            if (authenticated[0] != block / 4) {
                                return new TransceiveResult(1, null);
                            }
                            if (cmd[0] == (byte) 0xA0) {
                                blocks[block] = Arrays.copyOfRange(cmd, 2, 18);
                                return new TransceiveResult(0, new byte[0]);
                            }
                            // Any other command is a read, and it returns a copy so the caller
                            // cannot change the stored block.
                            return new TransceiveResult(0, blocks[block].clone());
                        default:
                            Class<?> type = method.getReturnType();
                            // Other service methods get a default for their return type, because
                            // null for a primitive would throw on unboxing.
                            return type == boolean.class ? false : type == int.class ? 0 : null;
                    }
                });
        Bundle nfcA = new Bundle();
        // MifareClassic takes its type and size from these NfcA extras; SAK 08 gives the 1K card
        // that the 64 blocks model.
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        Tag tag = new Tag(ByteUtil.hexStr("A1B2C3D4"), new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC},
                new Bundle[]{nfcA, new Bundle()}, 1, 3, service);
        // what the NFC service does on connect, which Robolectric's connect() leaves out
        tag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);
        return tag;
    }

    @Test
    public void mifareSectorWriteAndReadWithItsKey() {
        openNfc(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, mifareCard()));
        MTSdkImp sdk = MTSdkImp.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, sdk.loadKey(0, 1, "FFFFFFFFFFFF"));
        assertEquals(0, sdk.writeBlock(0, 1, 5, "0123456789ABCDEF"));
        byte[] block = new byte[16];
        assertEquals(0, sdk.readBlock(0, 1, 5, block));
        // The block comes back as the ASCII bytes of the 16-character text, so writeBlock sends
        // the text's characters, not hex pairs.
        assertArrayEquals("0123456789ABCDEF".getBytes(), block);
    }

    @Test
    public void mifareRefusesAWrongOrMissingKey() {
        openNfc(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, mifareCard()));
        MTSdkImp sdk = MTSdkImp.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(-1, sdk.loadKey(0, 1, "A0A1A2A3A4A5"));
        // The wrong key leaves no sector authenticated, so the read and write that follow also
        // give -1.
        assertEquals(-1, sdk.readBlock(0, 1, 5, new byte[16]));
        assertEquals(-1, sdk.writeBlock(0, 1, 5, "0123456789ABCDEF"));
        assertEquals(-1, sdk.loadKey(0, 1, ""));
        assertEquals(-1, sdk.readBlock(0, 1, 5, new byte[16]));
    }
}
