package com.oblevex.justinmobile.sdk.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblevex.justinmobile.obscured.AbstractLockOpeningHandler;
import com.oblevex.justinmobile.sdk.common.LockOpeningParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Opens the nearest lock with a mobile key.
 */
public class LockOpeningHandler extends AbstractLockOpeningHandler {

    /**
     * @throws JustinException 404 when the Bluetooth permissions are missing
     */
    public LockOpeningHandler(Context context) throws JustinException {
        // Permissions are checked at once, so the handler must be made after they are granted.
        super(context);
    }

    /**
     * Scans for the nearest lock, then opens it with the key that the retriever gives; the
     * callbacks hear of the lock found and of the result.
     */
    public void startOpening(@NonNull IJustinBleMobileKeyRetriever keyRetriever, @NonNull IJustinBleResultCallbacks callbacks, @NonNull LockOpeningParams openingParams) {
        // All the work is done in the base class; this public method only exposes it with non-null
        // parameters.
        handleStartOpening(keyRetriever, callbacks, openingParams);
    }
}
