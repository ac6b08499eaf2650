/*
 * Orders scanned devices by ascending getRssi value, so the smallest value comes first, and
 * ScanTickRunnable picks index 0. The scanner passed in is not used.
 */
package com.oblevex.justinmobile.obscured;

import java.util.Comparator;

class ScanResultComparator implements Comparator<ScannedDevice> {

        ScanResultComparator(AbstractBleScanner scanner) {

        }

        @Override
        public int compare(ScannedDevice first, ScannedDevice second) {
                return compareByRssi(first, second);
        }

        public int compareByRssi(ScannedDevice first, ScannedDevice second) {
                return first.getRssi().compareTo(second.getRssi());
        }
}
