package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.ble.IJustinBleResultBaseCallbacks;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Ends the opening and reports its failure, once: the callbacks are cleared as they are told.
 */
class FailureRunnable implements Runnable {

    private final AbstractLockOpeningHandler handler;
    private final JustinException exception;

    FailureRunnable(AbstractLockOpeningHandler handler, JustinException exception) {
        this.handler = handler;
        this.exception = exception;
    }

    @Override
    public void run() {
        handler.finishExecutionTasks();
        // The field is read and cleared before the call. A second FailureRunnable then finds null
        // and reports nothing, and callbacks set again from inside onFailure are not wiped
        // afterwards.
        IJustinBleResultBaseCallbacks callbacks = handler.startProcessCallbacks;
        handler.startProcessCallbacks = null;
        if (callbacks != null) {
            callbacks.onFailure(exception);
        }
    }
}
