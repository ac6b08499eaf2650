/*
 * Four layer states as plain constants, with no data.
 */
package com.oblevex.justinmobile.obscured;

public enum LayerState {
    SELECTED,
    MULTI_RECV,
    PROCESS,
    MULTI_SEND
}
