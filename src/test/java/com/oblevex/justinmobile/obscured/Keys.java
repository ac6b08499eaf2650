package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Keys for the tests: KN readable, the audit tag writable without security, a reserved tag.
 */
public class Keys {

    /**
     * Tag numbers beyond those in TagNumber, used only by the tests.
     */
    public static final byte[] RESERVED = {0x10};
    public static final byte[] LONG = {0x11};

    public static MobileKey key(byte[] kn) {
        // Only the reserved tag has the boolean true; LONG holds 10 zero bytes, enough to split a
        // reply.
        return new MobileKey(
                new KeyTag(new TagNumber(TagNumber.DEFAULT), "default", new byte[]{0x01}, false, TagFlag.READABLE, TagFlag.READ_WITHOUT_SECURITY),
                new KeyTag(new TagNumber(TagNumber.KN), "kN", kn, false, TagFlag.READABLE, TagFlag.READ_WITHOUT_SECURITY),
                new KeyTag(new TagNumber(TagNumber.AUDIT), "audit", new byte[0], false, TagFlag.WRITABLE, TagFlag.WRITE_WITHOUT_SECURITY),
                new KeyTag(new TagNumber(RESERVED), "reserved", new byte[]{0x7f}, true, TagFlag.WRITABLE, TagFlag.WRITE_WITHOUT_SECURITY),
                new KeyTag(new TagNumber(LONG), "long", new byte[10], false, TagFlag.READABLE, TagFlag.READ_WITHOUT_SECURITY));
    }

    /**
     * Gives the key for any id, with reading and writing enabled; the last id asked is kept.
     */
    public static class Provider implements KeyProvider {

        public final MobileKey key;
        public String lastId;

        public Provider(MobileKey key) {
            this.key = key;
        }

        @Override
        public MobileKey getKey() {
            return key;
        }

        @Override
        public Pair<MobileKey, Boolean> findKey(String id) {
            // Kept so that a test can check the id that OPEN produced.
            lastId = id;
            return new Pair<>(key, true);
        }
    }
}
