package com.oblevex.justinmobile.obscured;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * One field of a BLE advertisement: its AD type and data.
 */
class ScanRecordField {

    private final byte[] data;

    private ScanRecordField(byte[] data) {
        this.data = data;
    }

    /**
     * Splits the advertisement into its length-type-data fields, keyed by AD type; parsing stops at
     * a zero length or a field that runs past the end.
     */
    static SparseArray<ScanRecordField> parse(byte[] bytes) {
        SparseArray<ScanRecordField> fields = new SparseArray<>();
        int index = 0;
        while (bytes != null && index < bytes.length) {
            // The length counts the type byte and the data, but not itself.
            int length = bytes[index] & 0xff;
            // Example: {02, 0A, F4} gives type 10 with data {F4}. A first byte of 05 on the same
            // three bytes stops parsing with no field.
            if (length == 0 || index + 1 + length > bytes.length) {
                break;
            }
            // A later field of the same type replaces the earlier one.
            fields.put(bytes[index + 1] & 0xff, new ScanRecordField(Arrays.copyOfRange(bytes, index + 2, index + 1 + length)));
            index += length + 1;
        }
        return fields;
    }

    static byte[] getBytes(ScanRecordField field) {
        return field.data;
    }

    /**
     * The TX power level field (type 10) as a signed dBm value.
     */
    static int getTxPowerLevel(ScanRecordField field) {
        // An empty field throws. The byte is signed, so F4 gives -12 dBm.
        return field.data[0];
    }

    /**
     * The manufacturer data, or null where it is too short to be advertising data.
     */
    static AdvertisingData toAdvertisingData(ScanRecordField field) {
        try {
            // Only IllegalArgumentException becomes null; any other exception passes through.
            return new AdvertisingData(field.data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
