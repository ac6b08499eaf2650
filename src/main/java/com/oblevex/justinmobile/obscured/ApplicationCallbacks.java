package com.oblevex.justinmobile.obscured;

/**
 * The application callbacks of a lock opening handler. The handler would register them only if
 * its service were set while it is built, which it never is, so they hold nothing.
 */
class ApplicationCallbacks {

    /**
     * The handler is accepted and not kept.
     */
    ApplicationCallbacks(AbstractLockOpeningHandler handler) {}
}
