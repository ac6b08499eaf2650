/*
 * Runs the BLUEnet handshake that comes before lock opening, moving one ProtocolFlowContext
 * through connected-with-services, an audit write, a protocol-info read and version handling. A
 * broadcast from the receiver becomes an event only when the flow is in the matching state. Each
 * state handler then issues the next GATT request, and its completion comes back as another
 * broadcast. Once a supported version is read, the receiver is dropped and control passes to the
 * version handler made by ProtocolVersions, which gets the key and reports through
 * internalCallbacks.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.obscured.ProtocolFlow.ProtocolEvent;
import com.oblevex.justinmobile.obscured.ProtocolFlow.ProtocolState;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BluenetMasterDeviceManager extends AbstractMasterDeviceManager {

    Logger log = LoggerFactory.getLogger(BluenetMasterDeviceManager.class);

    public BluenetMasterDeviceManager(Context context, JustinBleService bleService, ScannedDevice peripheral) {
        super(context, bleService, peripheral);
    }

    @Override
    protected void handleBroadcastIntent(@NonNull Intent intent) {

        final String action = intent.getAction();

        // Intents without an action are ignored.
        if (action != null) {

            switch (action) {

                case "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED":

                    // A finished write advances only from WRITE_APP_PROTOCOL, so write completions
                    // in any other state do not move the flow.
                    if (flowContext.getState() == ProtocolState.WRITE_APP_PROTOCOL) {
                        flowContext.fire(ProtocolEvent.readProtocolInfo);
                    }

                    break;

                case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE":

                    final String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                    log.debug("Received data: " + data);

                    // Only data received in READ_PROTOCOL_INFO is parsed; the reply must be
                    // exactly 6 characters, of which the first 2 are the major version.
                    if (flowContext.getState() == ProtocolState.READ_PROTOCOL_INFO) {

                        if (data.length() == 6) {

                            // For a reply of "010203" the major is "01" and the minor part "0203"
                            // goes to HexUtils.fromHex; the bytes are checked and then stored back
                            // as hex in protocolVersion.
                            String majorVersion = data.substring(0, 2);
                            String minorVersions = data.substring(2);

                            // Only major version "01" is accepted; any other 6-character reply
                            // is an unexpected response.
                            if (majorVersion.compareTo("01") == 0) {
                                final byte[] bytes = HexUtils.fromHex(minorVersions);
                                ProtocolInfoChecker.check(bytes);
                                flowContext.protocolVersion = ByteUtils.toHex(bytes);
                                flowContext.fire(ProtocolEvent.receivedProtocolInfo);
                            } else {
                                flowContext.fire(ProtocolEvent.unexpectedResponse);
                            }
                        } else {
                            flowContext.fire(ProtocolEvent.unexpectedResponse);
                        }
                    }
                    break;

                case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":

                    // Connected is cleared on every disconnect, but the flow fails with 406 only
                    // when it has left IDLE, so a drop after abort or cancel raises nothing.
                    connectionState.setConnected(false);

                    if (flowContext.getState() != ProtocolState.IDLE) {

                        log.debug("ACTION_GATT_DISCONNECTED received");
                        flowContext.exception = new JustinException(406);
                        flowContext.fire(ProtocolEvent.disconnect);
                    }
                    break;

                case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":

                    // If services are discovered before the connected broadcast, or after cancel,
                    // the event is logged and ignored.
                    if (this.connectionState.isRunning() && this.connectionState.isConnected()) {
                        log.debug("Triggering connectedWithServices when: " + flowContext.getState().name());
                        flowContext.fire(ProtocolEvent.connectedWithServices);
                    } else {
                        log.warn("Triggered connectedWithServices when running: " + this.connectionState.isRunning() + " and connected: " + this.connectionState.isConnected());
                    }
                    break;

                case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
                    // The link is up, so the 3000 ms connect timeout posted by start is removed.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    connectionState.setConnected(true);
                    break;
            }
        }
    }

    @Override
    protected void buildStateMachine() {

        // The factory reuses one manager per type, so the chart is built once and kept across
        // starts, while the handlers are registered again on every start.
        if (stateMachine != null) {
            return;
        }

        // Decision tree
        ProtocolState initialState = ProtocolState.IDLE;
        // Linear chain IDLE → services → write → read → version; each step below the first can
        // only return to IDLE through disconnect, or from read through an unexpected response.
        stateMachine = StateChart.startingAt(initialState).build(
                StateChart.on(ProtocolEvent.connectedWithServices).to(ProtocolState.CONNECTED_WITH_SERVICES).withTransitions(
                        StateChart.on(ProtocolEvent.writeAppProtocol).to(ProtocolState.WRITE_APP_PROTOCOL).withTransitions(
                                StateChart.on(ProtocolEvent.readProtocolInfo).to(ProtocolState.READ_PROTOCOL_INFO).withTransitions(
                                        StateChart.on(ProtocolEvent.receivedProtocolInfo).to(ProtocolState.HANDLE_PROTOCOL_VERSION).withTransitions(
                                                StateChart.on(ProtocolEvent.disconnect).to(initialState)
                                        ),
                                        StateChart.on(ProtocolEvent.unexpectedResponse).to(initialState),
                                        StateChart.on(ProtocolEvent.disconnect).to(initialState)
                                ),
                                StateChart.on(ProtocolEvent.disconnect).to(initialState)
                        )
                )
        );

        // Set the default behaviour for not handled events
        stateMachine.setDefaultHandler(new DefaultHandler());
    }

    @Override
    protected void registerStateHandlers() {

        // IDLE and CONNECTING do nothing on entry; IDLE is reached again after a disconnect or an
        // unexpected response.
        stateMachine.setStateHandler(ProtocolState.IDLE, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {
                // Idle and disconnected
            }
        });

        // A disconnect and an unexpected reply run the same DisconnectAction on this manager.
        stateMachine.setEventHandler(ProtocolEvent.disconnect, new DisconnectAction(this));
        stateMachine.setEventHandler(ProtocolEvent.unexpectedResponse, new DisconnectAction(this));

        stateMachine.setStateHandler(ProtocolState.CONNECTING, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {
                // Connecting...
            }
        });

        stateMachine.setStateHandler(ProtocolState.CONNECTED_WITH_SERVICES, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {
                log.debug("CONNECTED AND GOT SERVICES");
                // The next step is queued with fireDeferred from inside this state's own entry
                // handler.
                flow.fireDeferred(ProtocolEvent.writeAppProtocol);
            }
        });

        stateMachine.setStateHandler(ProtocolState.WRITE_APP_PROTOCOL, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {

                // The write needs exactly one GATT service and a key tag for the default tag
                // number; otherwise the flow disconnects without setting an exception here.
                final Optional<List<BluetoothGattService>> serviceList = Optional.fromNullable(bleService.getSupportedGattServices());
                final TagNumber tagNumber = new TagNumber(TagNumber.DEFAULT);
                final KeyTag keyTag = mobileKey.getKeyTag(tagNumber);

                if (serviceList.isPresent() && serviceList.get().size() == 1 && keyTag != null) {

                    BluetoothGattService service = serviceList.get().get(0);
                    final UUID UUID_PROTOCOL_INFO_READ_ACL_BLUENET = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
                    BluetoothGattCharacteristic writeCharacteristic = service.getCharacteristic(UUID_PROTOCOL_INFO_READ_ACL_BLUENET);

                    // The payload is an audit built from one entry of 0L and the byte 0x01,
                    // written to the ...0003 characteristic; its completion comes back as
                    // ACTION_DATA_WRITE_FINISHED.
                    AuditEntry dummyAuditEntry = new AuditEntry(0L, new byte[]{0x01});
                    final byte[] audit = new AuditBuilder().build(Collections.singletonList(dummyAuditEntry));
                    writeCharacteristic.setValue(audit);

                    // A write that cannot be issued disconnects; otherwise the flow waits for the
                    // write broadcast.
                    if (!bleService.writeCharacteristic(writeCharacteristic)) {
                        flow.fire(ProtocolEvent.disconnect);
                    }
                    log.debug("WRITE_APP_PROTOCOL");

                } else {
                    flow.fire(ProtocolEvent.disconnect);
                }
            }
        });

        stateMachine.setStateHandler(ProtocolState.READ_PROTOCOL_INFO, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {

                // The read also needs exactly one service, and any other count fails with 409
                // through a disconnect.
                final Optional<List<BluetoothGattService>> serviceList = Optional.fromNullable(bleService.getSupportedGattServices());

                if (serviceList.isPresent() && serviceList.get().size() == 1) {

                    BluetoothGattService service = serviceList.get().get(0);

                    final UUID UUID_PROTOCOL_INFO_READ_ACL = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
                    BluetoothGattCharacteristic readCharacteristic = service.getCharacteristic(UUID_PROTOCOL_INFO_READ_ACL);

                    // The value read arrives later as ACTION_DATA_AVAILABLE and is parsed in
                    // handleBroadcastIntent.
                    if (!bleService.readCharacteristic(readCharacteristic)) {
                        flow.fire(ProtocolEvent.disconnect);
                    } else {
                        log.debug("VERSION INFO SUCCESSFULLY READ");
                    }

                } else {
                    flow.exception = new JustinException(409);
                    flow.fire(ProtocolEvent.disconnect);
                }
            }
        });

        stateMachine.setStateHandler(ProtocolState.HANDLE_PROTOCOL_VERSION, new StateHandler<ProtocolFlowContext>() {
            @Override
            public void handle(ProtocolFlowContext flow) {
                log.debug("HANDLE_PROTOCOL_VERSION");
                log.debug("Lock version: " + flowContext.protocolVersion);

                boolean isValidVersion = false;
                // A null or empty version counts as unsupported, and ProtocolVersions is not
                // asked.
                if (!TextUtils.isEmpty(flowContext.protocolVersion)) {
                    isValidVersion = ProtocolVersions.isSupportedVersion(flowContext.protocolVersion);
                }

                if (!isValidVersion) {
                    log.debug("Error managing received version");
                }

                // Unregister event listener
                unregisterReceiver();

                // The receiver was dropped before this branch, so no further broadcasts reach this
                // manager. A supported version with no handler disconnects, and an unsupported one
                // fails with 412.
                if (isValidVersion) {

                    // The version handler shares bleService, connectionState and
                    // internalCallbacks, and it is kept in lockOpeningResult so that cancel can
                    // reset it.
                    lockOpeningResult = ProtocolVersions.createVersionHandler(flowContext.protocolVersion, context, bleService, internalCallbacks, connectionState);
                    if (lockOpeningResult == null) {
                        flow.fire(ProtocolEvent.disconnect);
                    } else {
                        lockOpeningResult.start(mobileKey);
                    }

                } else {
                    flow.exception = new JustinException(412);
                    log.warn(flow.exception.getMessage());
                    flow.fire(ProtocolEvent.disconnect);
                }
            }
        });

    }
}
