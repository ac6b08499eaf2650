/*
 * Drives a BLE connection to a scanned lock through its first protocol steps. GATT broadcast
 * intents arrive in handleBroadcastIntent, which updates connectionState and fires events on
 * flowContext; a state chart maps those events to states whose handlers then act. The path runs
 * from IDLE to CONNECTED_WITH_SERVICES once services are discovered, then to READ_PROTOCOL_INFO,
 * then to HANDLE_PROTOCOL_VERSION once a well-formed version reply arrives. A disconnect, or an
 * unexpected response while reading, returns to IDLE. buildStateMachine must run before
 * registerStateHandlers, which writes handlers into the built chart.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JustinConnectionHandler extends AbstractMasterDeviceManager {

        Logger log = LoggerFactory.getLogger(JustinConnectionHandler.class);

        public JustinConnectionHandler(Context context, JustinBleService bleService, ScannedDevice
                        scannedDevice) {
                super(context, bleService, scannedDevice);
        }

        /**
         * Intents without an action are ignored, and actions other than the four cases below match
         * nothing and have no effect.
         */
        @Override
        protected void handleBroadcastIntent(@NonNull Intent intent) {
                final String action = intent.getAction();
                if (action != null) {
                        log.debug("Action: " + action + " State: "+ flowContext.getState());

                        switch (action) {
                                case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
                                        // Clear timers
                                        timeoutHandler.removeCallbacksAndMessages(null);
                                        // The connected flag set here is required later before
                                        // services-discovered is acted on.
                                        connectionState.setConnected(true);
                                        break;

                                case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":
                                        connectionState.setConnected(false);
                                        // No disconnect is fired while already IDLE, so
                                        // DisconnectAction and error 406 are not raised for a flow
                                        // that has ended or never started.
                                        if (flowContext.getState() != ProtocolFlow.ProtocolState.IDLE) {
                                                log.debug("ACTION_GATT_DISCONNECTED received");
                                                flowContext.exception= new JustinException(406);
                                                flowContext.fire(ProtocolFlow.ProtocolEvent.disconnect);
                                        }
                                        break;

                                case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                                        // Discovery is acted on only while connectionState is both
                                        // running and connected. Otherwise it is only logged, and
                                        // the flow stays where it is.
                                        if (connectionState.isRunning() && connectionState.isConnected()) {

                                                log.debug("Triggering connectedWithServices when: " + flowContext.getState().name());

                                                flowContext.fire(ProtocolFlow.ProtocolEvent.connectedWithServices);
                                        } else {
                                                log.error(String.format("Triggered connectedWithServices when running: %s and connected: %s", connectionState.isRunning(), connectionState.isConnected()));
                                        }

                                        break;

                                case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE":
                                        final String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                                        log.debug("Received data: " + data + " " + JustinConnectionHandler.class.getName());

                                        // Data is treated as protocol info only in
                                        // READ_PROTOCOL_INFO; in any other state it is only
                                        // logged.
                                        if (flowContext.getState() == ProtocolFlow.ProtocolState.READ_PROTOCOL_INFO) {
                                                // The expected form is six characters: two for the
                                                // major and four for the minor. For example,
                                                // "010200" gives major "01" and minor "0200". Any
                                                // other length is an unexpected response and sends
                                                // the flow back to IDLE.
                                                if (data.length() == 6) {
                                                        final String major = data.substring(0, 2);
                                                        final String minor = data.substring(2);

                                                        // Only major "01" is understood; any other major
                                                        // is an unexpected response too.
                                                        if (major.compareTo("01") == 0) {
                                                                // The four-character minor becomes two bytes, which
                                                                // pass through ProtocolInfoChecker.check. They are
                                                                // then hex-encoded again as the protocolVersion that
                                                                // HandleProtocolVersionAction validates.
                                                                byte[] buffer = HexUtils.fromHex(minor);

                                                                ProtocolInfoChecker.check(buffer);

                                                                flowContext.protocolVersion = ByteUtils.toHex(buffer);

                                                                log.debug("trigger receivedProtocolInfo");

                                                                // Moves READ_PROTOCOL_INFO to
                                                                // HANDLE_PROTOCOL_VERSION.
                                                                flowContext.fire(ProtocolFlow.ProtocolEvent.receivedProtocolInfo);
                                                        } else {
                                                                flowContext.fire(ProtocolFlow.ProtocolEvent.unexpectedResponse);
                                                        }
                                                } else {
                                                        flowContext.fire(ProtocolFlow.ProtocolEvent.unexpectedResponse);
                                                }
                                        } else {
                                                log.debug("New data and not in READ_PROTOCOL_INFO");
                                        }
                                        break;
                        }
                }
        }

        @Override
        protected void buildStateMachine() {
                // The chart is built once; later calls keep the existing one and its handlers.
                if (stateMachine == null) {

                        // Each nesting level accepts only its own next event, plus disconnect (and,
                        // while reading the protocol info, an unexpected response) back to IDLE,
                        // so events fired out of order fall to the default handler.
                        stateMachine = StateChart.startingAt(ProtocolFlow.ProtocolState.IDLE)
                                        .build(
                                                        StateChart.on(ProtocolFlow.ProtocolEvent.connectedWithServices).to(ProtocolFlow.ProtocolState.CONNECTED_WITH_SERVICES)
                                                                        .withTransitions(
                                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.readProtocolInfo).to(ProtocolFlow.ProtocolState.READ_PROTOCOL_INFO)
                                                                                                        .withTransitions(
                                                                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.receivedProtocolInfo).to(ProtocolFlow.ProtocolState.HANDLE_PROTOCOL_VERSION)
                                                                                                                        .withTransitions(
                                                                                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.disconnect).to(ProtocolFlow.ProtocolState.IDLE)),
                                                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.unexpectedResponse).to(ProtocolFlow.ProtocolState.IDLE),
                                                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.disconnect).to(ProtocolFlow.ProtocolState.IDLE)),
                                                                        StateChart.on(ProtocolFlow.ProtocolEvent.disconnect).to(ProtocolFlow.ProtocolState.IDLE)));

                        stateMachine.setDefaultHandler(new DefaultHandler());
                }
        }


        /**
         * Both disconnect and unexpectedResponse run DisconnectAction as event handlers, whatever
         * state they leave. The state handlers run on entry to their states.
         */
        @Override
        protected void registerStateHandlers() {
                stateMachine.setStateHandler(ProtocolFlow.ProtocolState.IDLE, new IdleAction(this));
                stateMachine.setEventHandler(ProtocolFlow.ProtocolEvent.disconnect, new DisconnectAction(this));
                stateMachine.setEventHandler(ProtocolFlow.ProtocolEvent.unexpectedResponse, new DisconnectAction(this));


                stateMachine.setStateHandler(ProtocolFlow.ProtocolState.CONNECTING, new ConnectingAction(this));
                stateMachine.setStateHandler(ProtocolFlow.ProtocolState.CONNECTED_WITH_SERVICES, new ConnectedWithServicesAction(this));
                stateMachine.setStateHandler(ProtocolFlow.ProtocolState.READ_PROTOCOL_INFO, new ReadProtocolInfoAction(this));
                stateMachine.setStateHandler(ProtocolFlow.ProtocolState.HANDLE_PROTOCOL_VERSION, new HandleProtocolVersionAction(this));
        }
}
