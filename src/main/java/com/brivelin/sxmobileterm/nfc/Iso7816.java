package com.brivelin.sxmobileterm.nfc;

import android.nfc.tech.IsoDep;

/**
 * ISO 7816 view of a CPU card reached through IsoDep.
 */
public class Iso7816 {

    public static class StdTag {
        private final IsoDep isoDep;

        public StdTag(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        /**
         * The card's answer to reset: the historical bytes of a type A card, the hi-layer
         * response of a type B card, or null when it gives none.
         */
        public byte[] resetCardBy() {
            byte[] atr = isoDep.getHistoricalBytes();
            if (atr == null) {
                atr = isoDep.getHiLayerResponse();
            }
            return atr;
        }
    }
}
