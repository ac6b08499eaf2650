/*
 * Holds one tag of a mobile key: its number, description, value, reserved mark and set of access
 * flags.
 */
package com.oblevex.justinmobile.obscured;

import java.util.EnumSet;
import java.util.Set;

/**
 * One tag of a mobile key: its number, value and access flags. A reserved tag is always readable
 * and never writable.
 */
public class KeyTag {

    private final TagNumber number;
    private final String description;
    private final boolean reserved;
    /**
     * An EnumSet, so a flag passed twice is stored once.
     */
    private final Set<TagFlag> flags = EnumSet.noneOf(TagFlag.class);
    private byte[] value;

    /**
     * The value array is kept as given, not copied, so later changes the caller makes to it show
     * in the tag.
     */
    public KeyTag(TagNumber number, String description, byte[] value, boolean reserved, TagFlag... flags) {
        this.number = number;
        this.description = description;
        this.value = value;
        this.reserved = reserved;
        for (TagFlag flag : flags) {
            this.flags.add(flag);
        }
    }

    public TagNumber getNumber() {
        return number;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Returns the live set, so adding to it changes this tag's flags.
     */
    public Set<TagFlag> getFlags() {
        return flags;
    }

    public boolean isReserved() {
        return reserved;
    }

    public String getDescription() {
        return description;
    }
}
