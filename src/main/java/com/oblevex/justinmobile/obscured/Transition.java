package com.oblevex.justinmobile.obscured;

/**
 * An event that leads to a target state, with the transitions that are valid once there.
 */
public class Transition {

    final Object event;
    Object target;
    /**
     * Empty, not null, so a transition with no follow-ups can be iterated without a check.
     */
    Transition[] children = new Transition[0];

    Transition(Object event) {
        this.event = event;
    }

    public Transition to(Object target) {
        this.target = target;
        return this;
    }

    public Transition withTransitions(Transition... children) {
        this.children = children;
        return this;
    }
}
