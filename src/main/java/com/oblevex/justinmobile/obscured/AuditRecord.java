package com.oblevex.justinmobile.obscured;

/**
 * The audit tag's value: the result of the last operation in byte 0, then the audit entries.
 */
public class AuditRecord {

    private final byte[] bytes;

    public AuditRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public byte getResult() {
        // An empty record throws ArrayIndexOutOfBoundsException, because there is no result byte.
        return bytes[0];
    }
}
