package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * The 10 s limit of an opening: no lock opened in range by then fails it with 410.
 */
class TimeoutRunnable implements Runnable {

    private final AbstractLockOpeningHandler handler;

    TimeoutRunnable(AbstractLockOpeningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The manager may not exist yet; the failure is reported either way, after any manager is
        // cancelled.
        if (handler.masterDeviceManager != null) {
            handler.masterDeviceManager.cancel();
        }
        handler.callOnFailure(new JustinException(410));
    }
}
