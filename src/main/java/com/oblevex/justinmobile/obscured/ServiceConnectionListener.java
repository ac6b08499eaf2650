/*
 * Stores the bound JustinBleService on the handler on connect, and clears it on disconnect.
 */
package com.oblevex.justinmobile.obscured;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

/**
 * Hands the bound JustinBleService to the handler, and takes it back when it goes.
 */
class ServiceConnectionListener implements ServiceConnection {

    private final AbstractLockOpeningHandler handler;

    ServiceConnectionListener(AbstractLockOpeningHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Only a JustinBleService.LocalBinder works here; any other binder throws
        // ClassCastException.
        handler.mJustinBleService = ((JustinBleService.LocalBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this the handler's field stays null until the service connects again.
        handler.mJustinBleService = null;
    }
}
