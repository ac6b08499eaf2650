/*
 * Builds a JustinProtocolLayer from the given connection and key provider, wraps it in a Stack,
 * and hands each incoming packet to that Stack, returning its response bytes.
 */
package com.oblevex.justinmobile.obscured;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JustinStack {

    private Logger logger = LoggerFactory.getLogger(JustinStack.class);

    private JustinProtocolLayer protocolLayer;
    private Stack stack;

    public JustinStack(Connection connection, KeyProvider keyProvider) {
        logger.info("Initializing JustinStack0100 layer");
        protocolLayer = new JustinProtocolLayer(connection, keyProvider);
        stack = new Stack(protocolLayer);
        logger.info("JustinStack0100 layer initialized");
    }

    public byte[] process(byte[] data) {
        return stack.process(data);
    }

}
