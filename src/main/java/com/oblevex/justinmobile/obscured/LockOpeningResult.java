package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Runs the session with the lock once its protocol version is known.
 */
public interface LockOpeningResult {

    /**
     * This receives the key to run the session with.
     */
    void start(MobileKey mobileKey);

    void reset();
}
