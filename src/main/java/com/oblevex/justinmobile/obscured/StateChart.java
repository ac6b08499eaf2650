package com.oblevex.justinmobile.obscured;

/**
 * Builds a StateMachine from nested transitions: the children of a transition are the
 * transitions valid from its target state.
 */
public class StateChart {

    private final Object initialState;

    private StateChart(Object initialState) {
        this.initialState = initialState;
    }

    public static StateChart startingAt(Object initialState) {
        return new StateChart(initialState);
    }

    /**
     * Starts a transition taken by the given event; its target is set with {@link Transition#to}.
     */
    public static Transition on(Object event) {
        // The transition is unattached until it is passed to build or nested under another
        // transition.
        return new Transition(event);
    }

    /**
     * The given transitions are those valid from the initial state.
     */
    public StateMachine build(Transition... transitions) {
        // The new machine has no handlers and no default handler, so an event no transition takes
        // throws StateException until a default handler is set.
        StateMachine stateMachine = new StateMachine(initialState);
        // Nested transitions are added under their targets by StateMachine.addTransitions.
        stateMachine.addTransitions(initialState, transitions);
        return stateMachine;
    }
}
