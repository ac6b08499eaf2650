package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * A context that carries the failure to report when the flow ends.
 */
public class FailureStateEvent extends StateEvent {

    /**
     * This stays null until a failure is set; ProtocolFlowContext.reset clears it.
     */
    public JustinException exception;
}
