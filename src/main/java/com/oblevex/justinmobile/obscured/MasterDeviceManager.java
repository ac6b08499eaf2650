package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Connects to a lock and runs the opening with a key.
 */
public interface MasterDeviceManager {

    void start(MobileKey mobileKey, int numAttempts, MasterDeviceManagerCallbacks callbacks);

    void setPeripheral(ScannedDevice peripheral);

    void cancel();
}
