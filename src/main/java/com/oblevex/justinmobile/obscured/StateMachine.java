package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Transitions belong to states: every transition that leads to a state adds its children to that
 * state's transitions, so coming back to a state makes all of them valid again. A context
 * ({@link StateEvent}) holds the current state and fires the events.
 */
public class StateMachine {

    private final Object initialState;
    private final Map<Object, List<Transition>> transitions = new HashMap<>();
    private final Map<Object, StateHandler> stateHandlers = new HashMap<>();
    private final Map<Object, StateHandler> eventHandlers = new HashMap<>();
    private DefaultHandler defaultHandler;

    StateMachine(Object initialState) {
        this.initialState = initialState;
    }

    void addTransitions(Object state, Transition[] from) {
        // Lists append rather than replace, so a state reached by two transitions gets the
        // children of both.
        List<Transition> list = transitions.computeIfAbsent(state, s -> new ArrayList<>());
        for (Transition transition : from) {
            list.add(transition);
            // The children become valid from this transition's target state.
            addTransitions(transition.target, transition.children);
        }
    }

    /**
     * Binds the context to this machine at the initial state; with runEnterHandler the initial
     * state's handler runs.
     */
    public void start(boolean runEnterHandler, StateEvent context) {
        context.stateMachine = this;
        context.setState(initialState);
        if (runEnterHandler) {
            // Only the state handler runs here; no event handler runs, because no event was fired.
            run(stateHandlers.get(initialState), context);
        }
    }

    /**
     * Receives the events that no transition from the current state takes.
     */
    public void setDefaultHandler(DefaultHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Runs on entering the state.
     */
    public void setStateHandler(Object state, StateHandler handler) {
        stateHandlers.put(state, handler);
    }

    /**
     * Runs when the event is taken, before the target state's handler.
     */
    public void setEventHandler(Object event, StateHandler handler) {
        eventHandlers.put(event, handler);
    }

    /**
     * The first matching transition in insertion order wins, so a later transition on the same
     * event from the same state is never taken.
     */
    boolean fire(Object event, StateEvent context) {
        Transition taken = null;
        for (Transition transition : transitions.getOrDefault(context.getState(), Collections.emptyList())) {
            // A null event matches nothing and goes to the default handler.
            if (transition.event.equals(event)) {
                taken = transition;
                break;
            }
        }
        if (taken == null) {
            if (defaultHandler == null) {
                throw new StateException("No transition for " + event + " from " + context.getState());
            }
            defaultHandler.handle(event, context);
            // The state is left unchanged for an event that no transition takes.
            return false;
        }
        // The state changes before either handler runs, so the handlers see the target state and
        // may fire the next event from it.
        context.setState(taken.target);
        // Event handlers are keyed by event alone, so this one runs for every transition taken on
        // that event, from any state.
        run(eventHandlers.get(event), context);
        // A transition back to the same state runs its enter handler again.
        run(stateHandlers.get(taken.target), context);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void run(StateHandler handler, StateEvent context) {
        if (handler != null) {
            handler.handle(context);
        }
    }
}
