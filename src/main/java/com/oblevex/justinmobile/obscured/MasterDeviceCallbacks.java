/*
 * Receives one manager's result and passes it to the lock opening handler. On failure it connects
 * again while the handler still allows retries.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Hands a manager's result to its handler; a failure connects again while the handler's retries
 * last.
 */
class MasterDeviceCallbacks implements MasterDeviceManagerCallbacks {

    /**
     * Kept so that a retry connects again to the same device with the same key.
     */
    private final AbstractLockOpeningHandler handler;
    private final Context context;
    private final ScannedDevice device;
    private final MobileKey mobileKey;

    MasterDeviceCallbacks(AbstractLockOpeningHandler handler, Context context, ScannedDevice device, MobileKey mobileKey) {
        this.handler = handler;
        this.context = context;
        this.device = device;
        this.mobileKey = mobileKey;
    }

    @Override
    public void onSuccess(AuditRecord auditRecord) {
        handler.callOnSuccess(auditRecord);
    }

    @Override
    public void onFailure(JustinException exception, boolean skipCallback) {
        // The count lives on the handler; with retryCount 2, the first two failures reconnect and
        // the third reaches callOnFailure.
        if (handler.retryCount > 0) {
            handler.retryCount--;
            handler.logger.debug("Connecting again, " + handler.retryCount + " retries left");
            handler.executeConnectPeripheral(context, device, mobileKey);
        } else {
            handler.callOnFailure(exception);
        }
    }
}
