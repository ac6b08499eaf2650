package com.oblevex.justinmobile.sdk.model;

import com.oblevex.justinmobile.obscured.KeyTag;
import com.oblevex.justinmobile.obscured.TagNumber;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A mobile key: the tags that the lock reads and writes over a session.
 */
public class MobileKey {

    /**
     * Keyed by tag number and compared by content; a repeated number replaces the tag but keeps
     * its place in the order.
     */
    private final Map<TagNumber, KeyTag> tags = new LinkedHashMap<>();

    public MobileKey(KeyTag... keyTags) {
        for (KeyTag tag : keyTags) {
            updateKeyTag(tag);
        }
    }

    public KeyTag getKeyTag(TagNumber number) {
        // Null when the key has no tag of that number.
        return tags.get(number);
    }

    public void updateKeyTag(KeyTag tag) {
        tags.put(tag.getNumber(), tag);
    }

    /**
     * A session needs the key number (KN) that the lock checks.
     */
    public boolean isValid() {
        KeyTag kn = getKeyTag(new TagNumber(TagNumber.KN));
        return kn != null && kn.getValue() != null && kn.getValue().length > 0;
    }
}
