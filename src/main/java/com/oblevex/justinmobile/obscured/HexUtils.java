/*
 * Parses hex text into bytes.
 */
package com.oblevex.justinmobile.obscured;

public class HexUtils {

    /**
     * Two hex characters a byte, either case.
     */
    public static byte[] fromHex(String hex) {
        // An odd length drops the last character; "FF" gives byte -1, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
