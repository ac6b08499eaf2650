package com.oblevex.justinmobile.obscured;

/**
 * The states and events of the flow that connects to a lock and reads its protocol version.
 */
public final class ProtocolFlow {

    public enum ProtocolState {
        IDLE,
        CONNECTING,
        CONNECTED_WITH_SERVICES,
        WRITE_APP_PROTOCOL,
        READ_PROTOCOL_INFO,
        HANDLE_PROTOCOL_VERSION
    }

    public enum ProtocolEvent {
        connectedWithServices,
        writeAppProtocol,
        readProtocolInfo,
        receivedProtocolInfo,
        unexpectedResponse,
        disconnect
    }

    /**
     * The class holds only the two enums and is never instantiated.
     */
    private ProtocolFlow() {
    }
}
