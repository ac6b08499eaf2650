/*
 * Unchecked; ProtocolInfoChecker throws it for protocol info of the wrong length.
 */
package com.oblevex.justinmobile.obscured;

public class ProtocolException extends RuntimeException {

    public ProtocolException(String message) {
        super(message);
    }
}
