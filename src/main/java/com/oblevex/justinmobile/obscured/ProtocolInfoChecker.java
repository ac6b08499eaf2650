package com.oblevex.justinmobile.obscured;

public class ProtocolInfoChecker {

    /**
     * The minor version of the protocol info is two bytes.
     */
    public static void check(byte[] minorVersion) {
        // Null and any length other than two both throw.
        if (minorVersion == null || minorVersion.length != 2) {
            throw new ProtocolException("Invalid protocol info");
        }
    }
}
