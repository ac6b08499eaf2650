/*
 * Wraps raw manufacturer advertising bytes and reads fixed positions: bytes 0 and 1 as a header,
 * byte 2 as the version and byte 4 as a Proximity.
 */
package com.oblevex.justinmobile.obscured;

import androidx.annotation.NonNull;

public class AdvertisingData {

    private byte[] data;

    public AdvertisingData(@NonNull byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Null argument");
        }

        // At least five bytes, so every fixed index read below, up to 4, is in range.
        if (data.length < 5) {
            throw new IllegalArgumentException("Invalid data length");
        }

        this.data = data;
    }

    public boolean hasSaltoHeader() {
        return (data[0] == (byte) 0x99 && data[1] == (byte) 0x01);
    }

    public byte getVersion() {
        return data[2];
    }

    public boolean isNear() {
        return getProximity().getLevel() == Proximity.Level.NEAR;
    }

    public Proximity getProximity() {
        return new Proximity(data[4]);
    }
}
