package com.oblevex.justinmobile.obscured;

import android.app.Application;

/**
 * See ApplicationCallbacks: the handler never reaches this call, so it does nothing.
 */
class ApplicationUtils {

    /**
     * Both arguments are accepted, and neither is used.
     */
    static void registerCallbacks(Application application, ApplicationCallbacks callbacks) {}
}
