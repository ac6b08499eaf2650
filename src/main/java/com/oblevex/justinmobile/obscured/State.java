package com.oblevex.justinmobile.obscured;

/**
 * The states of a JustinProtocolLayer session.
 */
public enum State {
    /**
     * Reordering the constants changes their ordinal values and the order of values().
     */
    READY,
    CONNECTED
}
