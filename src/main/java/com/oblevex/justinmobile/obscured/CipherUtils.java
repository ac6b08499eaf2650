/*
 * Hashes bytes with SHA-256.
 */
package com.oblevex.justinmobile.obscured;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherUtils {

    /**
     * The SHA-256 digest of the bytes.
     */
    public static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform; this turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
