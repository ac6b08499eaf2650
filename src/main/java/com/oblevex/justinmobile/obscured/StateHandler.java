/*
 * Code that runs with the context on entering a state or taking an event.
 */
package com.oblevex.justinmobile.obscured;

public interface StateHandler<T extends StateEvent> {

    void handle(T context);
}
