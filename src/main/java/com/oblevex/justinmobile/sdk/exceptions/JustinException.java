package com.oblevex.justinmobile.sdk.exceptions;

/**
 * A failure of the SDK, told by its code.
 */
public class JustinException extends Exception {

    private final int code;

    public JustinException(int code) {
        // The message carries the code, for example "Error code 408".
        super("Error code " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
