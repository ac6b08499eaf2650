/*
 * Callbacks for a lock being found and for a failed opening.
 */
package com.oblevex.justinmobile.sdk.ble;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface IJustinBleResultBaseCallbacks {

    void onPeripheralFound();

    void onFailure(JustinException exception);
}
