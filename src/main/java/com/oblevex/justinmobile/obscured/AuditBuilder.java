package com.oblevex.justinmobile.obscured;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Encodes audit entries one after another, each as its 8-byte id, one length byte and its data.
 */
public class AuditBuilder {

    /**
     * Example: id 1 with data {0xAA} gives 00 00 00 00 00 00 00 01, then 01, then AA, which is ten
     * bytes.
     */
    public byte[] build(List<AuditEntry> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (AuditEntry entry : entries) {
            out.write(ByteBuffer.allocate(8).putLong(entry.id).array(), 0, 8);
            // Only the low 8 bits are written, so the data must stay within 255 bytes.
            out.write(entry.data.length);
            out.write(entry.data, 0, entry.data.length);
        }
        return out.toByteArray();
    }
}
