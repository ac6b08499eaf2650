/*
 * State handler for CONNECTED_WITH_SERVICES. It immediately queues readProtocolInfo, the only
 * event besides disconnect that the chart accepts from this state, so the flow moves on to reading
 * the protocol version.
 */
package com.oblevex.justinmobile.obscured;

class ConnectedWithServicesAction implements StateHandler  {
        final JustinConnectionHandler owner;

        ConnectedWithServicesAction(JustinConnectionHandler master) {
                this.owner = master;
        }

        @Override
        public void handle(StateEvent event){
                onConnectedWithServices((ProtocolFlowContext) event);
        }

        public void onConnectedWithServices(ProtocolFlowContext context) {
                owner.log.debug("CONNECTED AND GOT SERVICES");

                // Connected and services found, now request the protocol info
                context.fireDeferred(ProtocolFlow.ProtocolEvent.readProtocolInfo);
        }
}
