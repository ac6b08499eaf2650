/*
 * Drives JustinStack over a LinkLayer with raw command bytes and checks each reply and the key's
 * tags afterwards. In these cases 0x00 comes with success, 0x01 with a command out of state or
 * size, and 0x02 with a missing key or a guarded tag. A CLOSE after an OPEN with no key, an
 * unknown command and an empty command throw ProtocolException.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class JustinStackTest {

    private static final byte[] KN = {0x4b, 0x4e, 0x01};
    /**
     * OPEN is command 0x00 followed by 8 bytes of id.
     */
    private static final byte[] OPEN = {0x00, 1, 2, 3, 4, 5, 6, 7, 8};

    private final Keys.Provider provider = new Keys.Provider(Keys.key(KN));
    private final JustinStack stack = new JustinStack(new LinkLayer(provider), provider);

    private byte[] auditTag() {
        return provider.key.getKeyTag(new TagNumber(TagNumber.AUDIT)).getValue();
    }

    @Test
    public void answersAWholeSession() {
        assertArrayEquals(new byte[]{0x00}, stack.process(OPEN));
        // The id given to findKey starts with those 8 bytes in hex and is 20 characters in all;
        // the last 4 are not checked.
        assertEquals("0102030405060708", provider.lastId.substring(0, 16));
        assertEquals(20, provider.lastId.length());

        // READ TAG (0x02) of tag 0x01 answers 0x00 followed by the KN value.
        assertArrayEquals(new byte[]{0x00, 0x4b, 0x4e, 0x01}, stack.process(new byte[]{0x02, 0x01}));
        // WRITE TAG (0x03) of the audit tag 0x02 with the value 00 55 66.
        assertArrayEquals(new byte[]{0x00}, stack.process(new byte[]{0x03, 0x02, 0x00, 0x55, 0x66}));
        // CLOSE (0x01) with operation result 0x21.
        assertArrayEquals(new byte[]{0x00}, stack.process(new byte[]{0x01, 0x21}));

        assertEquals(0x21, new AuditRecord(auditTag()).getResult());
        // The result replaces the first byte of the value written before: 00 55 66 becomes 21 55
        // 66.
        assertArrayEquals(new byte[]{0x21, 0x55, 0x66}, auditTag());
        // CLOSE ends the session, and READY takes OPEN again
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x02, 0x01}));
        stack.process(OPEN);
        assertArrayEquals(new byte[]{0x00, 0x4b, 0x4e, 0x01}, stack.process(new byte[]{0x02, 0x01}));
    }

    @Test
    public void refusesCommandsOutOfStateOrSize() {
        // only OPEN while READY
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x02, 0x01}));
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x01, 0x00}));
        // OPEN of the wrong size
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x00, 1, 2}));

        stack.process(OPEN);
        // A READ TAG with an extra byte is the wrong size, and a second OPEN within a session is
        // out of state.
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x02, 0x01, 0x00}));
        assertArrayEquals(new byte[]{0x01}, stack.process(OPEN));
    }

    @Test
    public void endsTheSessionOnACloseAfterAnOpenWithNoKey() {
        Keys.Provider none = new Keys.Provider(null);
        JustinStack stack = new JustinStack(new LinkLayer(none), none);

        // With no key, OPEN answers 0x02, yet a session is still open, so the CLOSE that follows
        // throws.
        assertArrayEquals(new byte[]{0x02}, stack.process(OPEN));
        assertThrows(ProtocolException.class, () -> stack.process(new byte[]{0x01, 0x21}));
        // back in READY: the next OPEN is looked up again, not refused
        assertArrayEquals(new byte[]{0x02}, stack.process(OPEN));
    }

    @Test
    public void guardsTheKeyTags() {
        stack.process(OPEN);
        // Tag 0x09 is not in the key, so both the read and the write answer 0x02.
        assertArrayEquals(new byte[]{0x02}, stack.process(new byte[]{0x02, 0x09}));
        assertArrayEquals(new byte[]{0x02}, stack.process(new byte[]{0x03, 0x09, 0x01}));

        // The reserved tag refuses a write with 0x01, yet it reads as 0x7f.
        assertArrayEquals(new byte[]{0x01}, stack.process(new byte[]{0x03, Keys.RESERVED[0], 0x01}));
        assertArrayEquals(new byte[]{0x00, 0x7f}, stack.process(new byte[]{0x02, Keys.RESERVED[0]}));
        // the audit tag is not readable
        assertArrayEquals(new byte[]{0x02}, stack.process(new byte[]{0x02, 0x02}));
    }

    @Test
    public void throwsOnAnUnknownCommand() {
        // A command byte with no handler and an empty command both throw rather than answer.
        assertThrows(ProtocolException.class, () -> stack.process(new byte[]{0x07}));
        assertThrows(ProtocolException.class, () -> stack.process(new byte[0]));
    }
}
