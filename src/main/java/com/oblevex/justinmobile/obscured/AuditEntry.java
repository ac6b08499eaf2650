package com.oblevex.justinmobile.obscured;

/**
 * One entry of an audit: its id and data.
 */
public class AuditEntry {

    final long id;
    /**
     * The array is kept as passed, not copied.
     */
    final byte[] data;

    public AuditEntry(long id, byte[] data) {
        this.id = id;
        this.data = data;
    }
}
