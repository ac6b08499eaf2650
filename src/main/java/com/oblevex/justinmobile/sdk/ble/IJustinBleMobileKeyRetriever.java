package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Gives the key to open the lock with, once a lock is found.
 */
public interface IJustinBleMobileKeyRetriever {

    /**
     * The key must carry a non-empty KN tag for MobileKey.isValid to hold.
     */
    MobileKey retrieve();
}
