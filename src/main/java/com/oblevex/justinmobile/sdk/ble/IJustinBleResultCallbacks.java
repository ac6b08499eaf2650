package com.oblevex.justinmobile.sdk.ble;

/**
 * Adds the success path to the base's found and failure calls.
 */
public interface IJustinBleResultCallbacks extends IJustinBleResultBaseCallbacks {

    /**
     * The lock opened the session and gave its operation result.
     */
    void onSuccess(byte result);
}
