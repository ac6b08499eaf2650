/*
 * Thrown when no transition takes an event and there is no default handler.
 */
package com.oblevex.justinmobile.obscured;

public class StateException extends RuntimeException {

    public StateException(String message) {
        super(message);
    }
}
