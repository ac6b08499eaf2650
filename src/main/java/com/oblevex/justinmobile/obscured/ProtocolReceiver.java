/*
 * Forwards every broadcast it receives to its manager.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the GATT broadcasts to a manager.
 */
class ProtocolReceiver extends BroadcastReceiver {

    private final AbstractMasterDeviceManager manager;

    ProtocolReceiver(AbstractMasterDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No filtering happens here; which broadcasts arrive depends on the filter the receiver
        // was registered with.
        manager.handleBroadcastIntent(intent);
    }
}
