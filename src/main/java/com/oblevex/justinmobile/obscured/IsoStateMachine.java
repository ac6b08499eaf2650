package com.oblevex.justinmobile.obscured;

/**
 * The position of an Iso7816Layer in a chained exchange.
 */
public class IsoStateMachine extends StateEvent {

    /**
     * The layer is accepted and not kept.
     */
    public IsoStateMachine(Iso7816Layer layer) {}
}
