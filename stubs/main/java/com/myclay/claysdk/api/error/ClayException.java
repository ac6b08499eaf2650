package com.myclay.claysdk.api.error;

/**
 * Stand-in for the outside lock SDK's failure, which no registry serves.
 */
public class ClayException extends Exception {

    public ClayException(String message) {
        super(message);
    }
}
