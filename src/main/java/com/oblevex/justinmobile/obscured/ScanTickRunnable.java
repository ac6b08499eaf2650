/*
 * Runs every 500 ms on the scanner's handler and decides when a scan ends, reading the scanner's
 * shared fields directly. Any result at 50 or less ends the scan at once. Otherwise any result
 * ends it after minTicks, and at maxTicks the remaining results are cleared. Ending sorts the
 * results and calls the listener with the lowest-value device, or with null.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Locale;

class ScanTickRunnable implements Runnable {

        final AbstractBleScanner scanner;

        ScanTickRunnable(AbstractBleScanner scanner) {
                this.scanner = scanner;
        }

        @Override
        public void run() {
                // A tick that fires after the scan has stopped does nothing and is not reposted.
                if (!scanner.scanning.get()) {
                        return;
                }


                        scanner.log.debug("CALLED RUNNABLE: " + scanner.tickCount);

                boolean foundUnderThreshold = false;

                for (int index = 0; index < scanner.scanResults.getCount(); index++) {

                        int currentRssi = scanner.scanResults.getRssi(index);
                        int threshold = 50;

                        // One entry at or under 50 is enough; the loop still visits every entry
                        // for logging.
                        if (currentRssi <= threshold) {
                                foundUnderThreshold = true;
                                scanner.log.debug(String.format(Locale.US,"FOUND UNDER THRESHOLD: %d Address: %s", currentRssi, scanner.scanResults.get(index).getAddress()));
                        } else {
                                scanner.log.debug(String.format(Locale.US,"FOUND OVER THRESHOLD: %d Address: %s", currentRssi, scanner.scanResults.get(index).getAddress()));
                        }
                }

                if (foundUnderThreshold) {
                        finishScanning();
                } else {

                        scanner.tickCount++;

                        // For example, a 3000 ms timeout gives maxTicks 6, below minTicks 10, so
                        // entries over the threshold are never chosen. At tick 6 the results are
                        // cleared and the listener gets null.
                        if (scanner.tickCount >= scanner.minTicks && scanner.scanResults.getCount() > 0) {
                                scanner.log.debug(String.format(Locale.US,"FOUND peripherals OVER pathloss and connecting to the highest after %dms", 5000));
                                finishScanning();
                        } else if (scanner.tickCount >= scanner.maxTicks) {
                                scanner.log.debug("NO peripherals FOUND BELOW pathloss");
                                scanner.scanResults.clear();
                                finishScanning();
                        } else {
                                // Reposting keeps the cycle going; finishScanning removes this
                                // runnable to stop later ticks.
                                scanner.handler.postDelayed(scanner.scanTick, 500);
                        }
                }
        }

        /**
         * Unlike stopScan, this keeps the results and tells the listener the outcome. scanning is
         * cleared first so onDeviceFound accepts nothing more.
         */
        private void finishScanning() {
                scanner.scanning.set(false);
                scanner.log.debug("Finished Scanning");

                scanner.stopPlatformScan();
                scanner.handler.removeCallbacks(this);

                if (scanner.callback != null) {
                        if (scanner.scanResults != null && scanner.scanResults.getCount() > 0) {
                                // Sort scan results relative to rssi.
                                scanner.sortScanResults();
                                // After the ascending sort, index 0 is the entry with the smallest
                                // value.
                                scanner.callback.onDeviceSelected(scanner.scanResults.get(0));
                        } else {
                                scanner.callback.onDeviceSelected(null);
                        }
                }
        }
}
