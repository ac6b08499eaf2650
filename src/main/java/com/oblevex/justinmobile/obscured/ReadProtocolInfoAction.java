/*
 * Entered on READ_PROTOCOL_INFO, it asks the BLE service to read the protocol characteristic of
 * the lock's single GATT service. The value is not returned here. JustinConnectionHandler parses
 * ACTION_DATA_AVAILABLE data only while the flow is still in this state.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.List;
import java.util.UUID;

class ReadProtocolInfoAction implements StateHandler {
        final JustinConnectionHandler owner;

        ReadProtocolInfoAction(JustinConnectionHandler master) {
                this.owner = master;
        }

        @Override
        public void handle(StateEvent event){
                readProtocolInfo((ProtocolFlowContext) event);
        }

        public void readProtocolInfo(ProtocolFlowContext context) {
                owner.log.debug("READ_PROTOCOL_INFO");

                final Optional<List<BluetoothGattService>> services = Optional.fromNullable(owner.bleService.getSupportedGattServices());

                // Exactly one service is required; none, several or a null list all give error 409
                // and a disconnect.
                if (services.isPresent() && services.get().size() == 1) {
                        // Get characteristic intended to get the protocol version.
                        final BluetoothGattCharacteristic protocolCharacteristic = services.get().get(0).getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
                        // A refused read request disconnects without setting an exception. A true
                        // result only means the read was started; the logged success is not the
                        // value itself.
                        if (!owner.bleService.readCharacteristic(protocolCharacteristic)) {
                                context.fire(ProtocolFlow.ProtocolEvent.disconnect);
                        } else {
                                owner.log.debug("VERSION INFO SUCCESSFULLY READ");
                        }
                } else {
                        owner.log.debug("NO_SERVICES_FOUND_ERROR");
                        context.exception= new JustinException(409);
                        context.fire(ProtocolFlow.ProtocolEvent.disconnect);
                }
        }
}
