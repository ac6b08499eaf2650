package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Fails the opening with 408 when the lock has not connected in time.
 */
class TimeoutTask implements Runnable {

    private final AbstractMasterDeviceManager manager;

    TimeoutTask(AbstractMasterDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Logged before terminate, so the cause comes ahead of whatever terminate reports.
        manager.logger.debug("No GATT connection in time");
        manager.terminate(new JustinException(408), true);
    }
}
