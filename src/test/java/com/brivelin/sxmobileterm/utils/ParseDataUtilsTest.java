/*
 * Feeds ParseDataUtils hand-built hex records and checks the fields it fills. The 43-byte card
 * file differs only in its version byte at offset 9: with 40, plate colour and vehicle model come
 * from bytes 41 and 42; with 30, the colour comes from byte 42 and the model stays null. An OBU
 * record of the wrong length is kept whole in sysInfo, but nothing is parsed from it.
 */
package com.brivelin.sxmobileterm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brivelin.sxmobileterm.bean.CardInformation;
import com.brivelin.sxmobileterm.bean.ObuSystemInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseDataUtilsTest {

    /** Card file 0015 of the given version; byte 41 is 01 (黄色), byte 42 is 03 (白色 as a colour, 三类客车 as a model). */
    private static String card(String version) {
        return "C9C2CEF761010001" + "16" + version + "61012401230000012345" + "20240115" + "20340115"
                + "C9C24131323334350000000000" + "0103";
    }

    @Test
    public void versionFourCardsCarryColourAndModelOthersColourOneByteLater() throws Exception {
        CardInformation v4 = ParseDataUtils.parseCardData(new CardInformation(), card("40"));
        assertEquals("储蓄卡", v4.getCardType());
        assertEquals("陕A12345", v4.getVehicleNumber());
        assertEquals("黄色", v4.getPlateColor());
        assertEquals("三类客车", v4.getVehicleModel());

        CardInformation v3 = ParseDataUtils.parseCardData(new CardInformation(), card("30"));
        assertEquals("白色", v3.getPlateColor());
        assertNull(v3.getVehicleModel());
    }

    @Test
    public void obuRecordOfAnotherLengthIsKeptRawButNotParsed() {
        ObuSystemInformation info = new ObuSystemInformation();
        // Ten bytes is not the length the parser takes, so the call returns null even though
        // sysInfo still keeps all ten.
        assertNull(ParseDataUtils.parseObuSystemInfo(info, "C9C2CEF7610100010140"));
        assertEquals(10, info.getSysInfo().length);
        assertFalse(info.isbOK());
        assertNull(info.getProvider());
    }
}
