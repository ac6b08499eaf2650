package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Facade that picks the platform scanner on each start.
 */
public class BleScanner {

        public interface Listener {
                void onDeviceSelected(ScannedDevice device);
        }

        private AbstractBleScanner scanner;
        private Context context;

        public BleScanner(Context context) {
                this.context = context;
        }

        /**
         * Replaces the scan results with an empty set.
         */
        public void clearResults() {
                // Before the first startScan there is no scanner, so these calls do nothing.
                if (scanner != null) {
                        scanner.clearResults();
                }
        }

        /**
         * Stops the scan.
         */
        public void stopScan() {
                if (scanner != null) {
                        scanner.stopScan();
                }
        }

        /**
         * Starts scanning for devices.
         *
         * @param timeoutMillis
         *            Amount of time to scan. Stops when timeout is reached or a suitable device was found.
         * @param listener
         *            Callback with device found.
         * @throws JustinException
         *            Thrown if hardware not found or disabled.
         */
        public void startScan(int timeoutMillis, Listener listener) throws JustinException {
                // A new scanner is made on every start, so Bluetooth and location are checked
                // again each time. The constructor can throw JustinException 403, 405 or 502.
                if(VersionUtils.isPostLollipop()) {
                        scanner = new PostLollipopScanner(context);
                } else {
                        scanner = new PreLollipopScanner(context);
                }

                scanner.startScan(timeoutMillis, listener);
        }
}
