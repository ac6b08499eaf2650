/*
 * Two events, onOpen and onClose, as plain constants.
 */
package com.oblevex.justinmobile.obscured;

public enum Event {
    onOpen,
    onClose
}
