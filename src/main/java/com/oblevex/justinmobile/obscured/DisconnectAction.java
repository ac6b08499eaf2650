package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * On the disconnect event, or an unexpected response, ends the opening with the context's
 * failure, or a generic one.
 */
class DisconnectAction implements StateHandler<ProtocolFlowContext> {

    private final AbstractMasterDeviceManager manager;

    DisconnectAction(AbstractMasterDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void handle(ProtocolFlowContext context) {
        // A failure set on the context takes precedence; with none set, a new JustinException(400)
        // is reported. The second argument is always true.
        manager.terminate(context.exception != null ? context.exception : new JustinException(400), true);
    }
}
