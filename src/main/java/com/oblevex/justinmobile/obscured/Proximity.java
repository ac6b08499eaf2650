package com.oblevex.justinmobile.obscured;

/**
 * The proximity byte of a lock's advertising data: 1 is near, 2 is far, anything else is out of
 * range.
 */
public class Proximity {

    public enum Level {
        NEAR,
        FAR,
        OUT_OF_RANGE
    }

    private final byte value;

    public Proximity(byte value) {
        this.value = value;
    }

    public Level getLevel() {
        // The byte is compared as signed, so only exactly 1 and 2 are in range; 0 and (byte) 0x81
        // are out of range.
        switch (value) {
            case 1:
                return Level.NEAR;
            case 2:
                return Level.FAR;
            default:
                return Level.OUT_OF_RANGE;
        }
    }

    public boolean isInRange() {
        return getLevel() != Level.OUT_OF_RANGE;
    }
}
