/*
 * Feeds APDUs to an Iso7816Layer over a key whose KN is 0x01 and checks the exact reply bytes. It
 * covers a plain request, command chaining, a reply split into GET RESPONSE parts and a malformed
 * packet. The layer keeps state between calls, so each test's calls must run in order on one
 * layer.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Iso7816LayerTest {

    private final Iso7816Layer layer = new Iso7816Layer(new Keys.Provider(Keys.key(new byte[]{0x01})));

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void passesASimpleRequestToTheStack() {
        // CLA 0x00, INS 0x01, P1, P2, Lc 9, the OPEN bytes 0..8, Le 0xff; the stack's reply 0x00
        // comes back followed by status 90 00.
        assertArrayEquals(bytes(0x00, 0x90, 0x00), layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0xff)));
        // READ TAG of tag 0x01 answers 0x00 and the KN value 0x01.
        assertArrayEquals(bytes(0x00, 0x01, 0x90, 0x00), layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 2, 0x02, 0x01, 0xff)));
        // an Lc of 128 or more: WRITE TAG of the audit tag with 126 bytes
        byte[] write = new byte[128 + 6];
        // Lc 128 must be read as unsigned; the untouched array bytes make the rest of the data
        // zero, and the last byte is Le.
        System.arraycopy(bytes(0x00, 0x01, 0x00, 0x00, 128, 0x03, 0x02), 0, write, 0, 7);
        write[write.length - 1] = (byte) 0xff;
        assertArrayEquals(bytes(0x00, 0x90, 0x00), layer.exchange(write));
    }

    @Test
    public void joinsAChainedRequest() {
        // CLA 0x10 marks a chained part, acknowledged with 90 00 alone; the closing CLA 0x00 part
        // completes the 9-byte OPEN 0..8.
        assertArrayEquals(bytes(0x90, 0x00), layer.exchange(bytes(0x10, 0xc2, 0x00, 0x00, 3, 0, 1, 2)));
        assertArrayEquals(bytes(0x90, 0x00), layer.exchange(bytes(0x10, 0xc2, 0x00, 0x00, 2, 3, 4)));
        assertArrayEquals(bytes(0x00, 0x90, 0x00), layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 4, 5, 6, 7, 8, 0xff)));
    }

    @Test
    public void splitsALongReplyIntoGetResponseParts() {
        layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0xff));
        // READ TAG of a 10-byte value with Le 4: 11 bytes in all
        assertArrayEquals(bytes(0x00, 0, 0, 0, 0x61, 7), layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 2, 0x02, Keys.LONG[0], 4)));
        byte[] getResponse = bytes(0x00, 0xc0, 0x00, 0x00, 4);
        // 7 - 4 leaves 3, so 61 03; the last part is those 3 bytes with 90 00.
        assertArrayEquals(bytes(0, 0, 0, 0, 0x61, 3), layer.exchange(getResponse));
        assertArrayEquals(bytes(0, 0, 0, 0x90, 0x00), layer.exchange(getResponse));
        // back in SELECTED, GET RESPONSE is refused
        assertArrayEquals(bytes(0x6f, 0x00), layer.exchange(getResponse));
    }

    @Test
    public void answersAMalformedPacketWithAnErrorAndStaysSelected() {
        layer.exchange(bytes(0x10, 0xc2, 0x00, 0x00, 3, 0, 1, 2));
        // Three bytes are too few for a 4-byte APDU header, so the answer is 6F 00.
        assertArrayEquals(bytes(0x6f, 0x00), layer.exchange(bytes(0x00, 0x01, 0x00)));
        // the chain is dropped: a whole OPEN goes alone
        assertArrayEquals(bytes(0x00, 0x90, 0x00), layer.exchange(bytes(0x00, 0x01, 0x00, 0x00, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0xff)));
    }
}
