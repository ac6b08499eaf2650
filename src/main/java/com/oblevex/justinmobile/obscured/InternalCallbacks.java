/*
 * Relays a manager's success or failure to whatever callbacks the manager holds at that moment,
 * and drops it when they are null.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Forwards to the manager's callbacks while they are set; a cancel clears them.
 */
class InternalCallbacks implements MasterDeviceManagerCallbacks {

    private final AbstractMasterDeviceManager manager;

    InternalCallbacks(AbstractMasterDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(AuditRecord auditRecord) {
        // Reads the field once, so clearing it between the null check and the call cannot cause a
        // NullPointerException here.
        MasterDeviceManagerCallbacks callbacks = manager.callbacks;
        if (callbacks != null) {
            callbacks.onSuccess(auditRecord);
        }
    }

    @Override
    public void onFailure(JustinException exception, boolean skipCallback) {
        MasterDeviceManagerCallbacks callbacks = manager.callbacks;
        if (callbacks != null) {
            callbacks.onFailure(exception, skipCallback);
        }
    }
}
