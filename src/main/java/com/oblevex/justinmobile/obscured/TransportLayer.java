/*
 * Exchanges command bytes for reply bytes over a resettable, timed link.
 */
package com.oblevex.justinmobile.obscured;

public interface TransportLayer {

    void cleanUp();

    void reset();

    void setTimeout(int timeout);

    byte[] exchange(byte[] command);
}
