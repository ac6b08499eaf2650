/*
 * Formats bytes as hex text, and builds an array with one extra leading byte.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Locale;

public class ByteUtils {

    /**
     * Upper-case hex, two characters a byte; null gives "null".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.US, "%02X", b));
        }
        return hex.toString();
    }

    /**
     * Returns a new array one longer, e.g. 0x01 before {0x02, 0x03} gives {0x01, 0x02, 0x03}; a
     * null first throws on unboxing.
     */
    public static byte[] prepend(Byte first, byte[] bytes) {
        byte[] result = new byte[bytes.length + 1];
        result[0] = first;
        System.arraycopy(bytes, 0, result, 1, bytes.length);
        return result;
    }
}
