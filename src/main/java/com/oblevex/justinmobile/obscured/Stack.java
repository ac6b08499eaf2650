package com.oblevex.justinmobile.obscured;

/**
 * Passes packets to the protocol layer. No secure session is opened here, so every packet goes
 * as not secure.
 */
public class Stack {

    private final JustinProtocolLayer protocolLayer;

    public Stack(JustinProtocolLayer protocolLayer) {
        this.protocolLayer = protocolLayer;
    }

    public byte[] process(byte[] data) {
        // The second argument is always false, so the packet is always marked not secure.
        return protocolLayer.processPacket(data, false);
    }
}
