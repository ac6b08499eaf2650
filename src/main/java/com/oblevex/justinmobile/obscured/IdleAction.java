/*
 * State handler for IDLE whose entry action does nothing; the owner passed in is not kept.
 */
package com.oblevex.justinmobile.obscured;

class IdleAction implements StateHandler  {

        IdleAction(JustinConnectionHandler master) {}

        @Override
        public void handle(StateEvent event){
                onEnter((ProtocolFlowContext) event);
        }

        public void onEnter(ProtocolFlowContext context) {
        }
}
