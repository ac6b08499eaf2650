package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Puts the opening mode into the key, as a reserved tag that the lock can read.
 */
class OpeningModes {

    static final byte[] OPENING_MODE = {0x04};

    static void apply(MobileKey key, int openingMode) {
        // A null key is skipped. Only the low 8 bits of openingMode reach the tag, so 260 gives 4.
        if (key != null) {
            key.updateKeyTag(new KeyTag(new TagNumber(OPENING_MODE), "opening mode", new byte[]{(byte) openingMode}, true));
        }
    }
}
