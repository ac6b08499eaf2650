package com.oblevex.justinmobile.obscured;

/**
 * The result byte that starts every reply of the session protocol.
 */
public enum ResultCode {
    /**
     * These are the bytes a reply starts with, so keep each value as it is.
     */
    SUCCESS((byte) 0x00),
    GENERIC_ERROR((byte) 0x01),
    NOT_FOUND((byte) 0x02);

    private final byte code;

    ResultCode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
