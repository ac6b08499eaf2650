/*
 * Logs, as a warning, an event that no transition takes.
 */
package com.oblevex.justinmobile.obscured;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the events that no transition takes.
 */
public class DefaultHandler {

    private Logger logger = LoggerFactory.getLogger(DefaultHandler.class);

    /**
     * StateMachine.fire calls this instead of throwing StateException, and then returns false.
     */
    public void handle(Object event, StateEvent context) {
        logger.warn("Unhandled event " + event + " in state " + context.getState());
    }
}
