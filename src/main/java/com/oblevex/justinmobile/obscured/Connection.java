package com.oblevex.justinmobile.obscured;

/**
 * What a JustinProtocolLayer is connected to.
 */
public interface Connection {
}
