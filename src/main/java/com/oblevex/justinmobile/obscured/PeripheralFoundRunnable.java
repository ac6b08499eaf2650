/*
 * Tells the handler's callbacks that a peripheral was found.
 */
package com.oblevex.justinmobile.obscured;

class PeripheralFoundRunnable implements Runnable {

    private final AbstractLockOpeningHandler handler;

    PeripheralFoundRunnable(AbstractLockOpeningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Null once FailureRunnable has cleared the callbacks, so a late find reports nothing.
        if (handler.startProcessCallbacks != null) {
            handler.startProcessCallbacks.onPeripheralFound();
        }
    }
}
