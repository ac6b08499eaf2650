/*
 * Lists the protocol versions that can be handled and maps a version string to its
 * LockOpeningResult implementation. It also builds the IntentFilter for the custom GATT broadcast
 * actions. HandleProtocolVersionAction checks isSupportedVersion before calling
 * createVersionHandler, so the list and the switch must stay in step. A version added to the list
 * without a matching case gets a null handler, and the flow disconnects.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.IntentFilter;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ProtocolVersions {

        private static Logger log = LoggerFactory.getLogger(ProtocolVersions.class);

        /**
         * Four hex characters each, the form produced by re-encoding the two bytes of the lock's
         * protocol info reply.
         */
        public final static String[] SUPPORTED_VERSIONS = new String[] {
                "0100", "0200"
        };

        /**
         * Matching ignores case. A null or unknown version gives false, since
         * equalsIgnoreCase(null) is false.
         */
        public static boolean isSupportedVersion(String version) {
                for (int i = SUPPORTED_VERSIONS.length - 1; i >= 0; i--) {
                        if (SUPPORTED_VERSIONS[i].equalsIgnoreCase(version)) {
                                return true;
                        }
                }

                return false;
        }

        /**
         * Create the LockOpening result depending on the version of the Bluetooth protocol in use.
         *
         * @param version
         *            the protocol version to use.
         * @param callbacks
         *            callback instance
         * @return the protocol implementation, or null if the version is not supported.
         */
        public static LockOpeningResult createVersionHandler(String version, Context context, JustinBleService bleService, MasterDeviceManagerCallbacks callbacks, ConnectionState connectionState) {
                // Matches case-sensitively and, as a String switch, throws on null, so callers
                // pass a version already checked.
                switch (version) {
                        case "0100":
                                log.debug("SALTO_BLUETOOTH_VERSION_0100");
                                return new Version0100LockOpening(context, bleService, callbacks, connectionState);
                        case "0200":
                                log.debug("SALTO_BLUETOOTH_VERSION_0200");
                                return new Version0200LockOpening(context, bleService, callbacks, connectionState);
                        default:
                                return null;
                }
        }

        /**
         * Registers six actions; JustinConnectionHandler acts on four of them.
         */
        public static IntentFilter getGattIntentFilter() {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED");
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED");
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE");
                intentFilter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED");

                return intentFilter;
        }
}
