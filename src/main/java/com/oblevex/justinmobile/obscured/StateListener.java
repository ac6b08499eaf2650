package com.oblevex.justinmobile.obscured;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The session state of a JustinProtocolLayer, and its handler of OPEN.
 */
public class StateListener extends StateEvent implements StateHandler<StateListener> {

    private Logger logger = LoggerFactory.getLogger(StateListener.class);

    /**
     * The protocol layer is accepted and not kept.
     */
    public StateListener(JustinProtocolLayer protocolLayer) {}

    @Override
    public void handle(StateListener context) {
        // It only logs and changes no state.
        logger.info("Protocol layer, session opened: " + context.getState());
    }
}
