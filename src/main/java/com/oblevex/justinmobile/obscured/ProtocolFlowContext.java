package com.oblevex.justinmobile.obscured;

import android.os.Handler;
import android.os.Looper;

/**
 * The context of a manager's protocol flow: its state, the version read from the lock and the
 * failure to report.
 */
public class ProtocolFlowContext extends FailureStateEvent {

    public String protocolVersion;

    public void reset() {
        // The state is left as it is; only the version and the failure are cleared.
        protocolVersion = null;
        exception = null;
    }

    @Override
    public ProtocolFlow.ProtocolState getState() {
        // This throws ClassCastException when the state set is not a ProtocolState.
        return (ProtocolFlow.ProtocolState) super.getState();
    }

    /**
     * Fires the event on the main looper, once the running handler has returned.
     */
    public void fireDeferred(final ProtocolFlow.ProtocolEvent event) {
        // Posting, instead of firing at once, lets the handlers of the running transition finish
        // before the next transition changes the state.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fire(event);
            }
        });
    }
}
