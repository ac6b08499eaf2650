/*
 * Wraps a key tag's number bytes so it can serve as a hash-map key by content. The constructor
 * copies the array, and equals and hashCode both compare its bytes.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Arrays;

/**
 * The number of a key tag, equal to another by content.
 */
public class TagNumber {

    public static final byte[] DEFAULT = {0x00};
    public static final byte[] KN = {0x01};
    public static final byte[] AUDIT = {0x02};
    public static final byte[] LEGACY_AUDIT = {0x03};

    public final byte[] value;

    public TagNumber(byte[] value) {
        // Copying keeps later changes to the caller's array from altering a stored key's hash.
        this.value = value.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagNumber && Arrays.equals(value, ((TagNumber) other).value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }
}
