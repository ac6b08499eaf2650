package com.oblevex.justinmobile.obscured;

/**
 * The context a StateMachine runs on: it holds the current state and fires events at the machine
 * it was started with.
 */
public class StateEvent {

    /**
     * Only StateMachine.start sets this, so firing before start throws NullPointerException.
     */
    StateMachine stateMachine;
    private Object state;

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        // This sets the state directly, with no transition check and no handlers run.
        this.state = state;
    }

    /**
     * Returns whether a transition took the event; an event that none takes goes to the machine's
     * default handler, or throws StateException where there is none.
     */
    public boolean fire(Object event) {
        return stateMachine.fire(event, this);
    }
}
