/*
 * Entered on HANDLE_PROTOCOL_VERSION, after the lock's reply has been stored in the owner's
 * flowContext.protocolVersion. It validates that version against ProtocolVersions. On failure it
 * records error 412 and fires disconnect; otherwise it builds the version-specific
 * LockOpeningResult and starts it with the owner's mobile key.
 */
package com.oblevex.justinmobile.obscured;

import android.text.TextUtils;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

class HandleProtocolVersionAction implements StateHandler {
    final JustinConnectionHandler owner;

    HandleProtocolVersionAction(JustinConnectionHandler master) {
        this.owner = master;
    }

    @Override
    public void handle(StateEvent event) {
        handleProtocolVersion((ProtocolFlowContext) event);
    }

    public void handleProtocolVersion(ProtocolFlowContext context) {
        owner.log.debug("HANDLE_PROTOCOL_VERSION");

        owner.log.debug("lock version: " + owner.flowContext.protocolVersion);

        boolean error = false;

        // Null or empty versions, and any version not in SUPPORTED_VERSIONS (compared ignoring
        // case), are errors.
        if (!TextUtils.isEmpty(owner.flowContext.protocolVersion) && ProtocolVersions.isSupportedVersion(owner.flowContext.protocolVersion)) {
            // Everything is ok.
            error = false;
        } else {
            error = true;
            owner.log.debug("Error managing received version");
        }

        // Runs on both paths, before either the disconnect or the version handler's start.
        owner.unregisterReceiver();

        if (error) {
            context.exception = new JustinException(412);
            owner.log.error(context.exception.getMessage());

            context.fire(ProtocolFlow.ProtocolEvent.disconnect);
        } else {
            // The result is kept on the owner as lockOpeningResult and receives the owner's
            // context, BLE service, callbacks and connection state.
            owner.lockOpeningResult = ProtocolVersions.createVersionHandler(owner.flowContext.protocolVersion, owner.context, owner.bleService, owner.callbacks, owner.connectionState);

            // A null handler fires disconnect instead of starting.
            if (owner.lockOpeningResult == null)
                context.fire(ProtocolFlow.ProtocolEvent.disconnect);
            else
                owner.lockOpeningResult.start(owner.mobileKey);
        }
    }
}
