package com.oblevex.justinmobile.obscured;

import java.util.Comparator;

/**
 * Orders devices by ascending stored value (path loss), nearest first. A null rssi throws.
 */
class ScanResultComparator implements Comparator {

        ScanResultComparator(AbstractBleScanner scanner) {

        }

        @Override
        public int compare(Object fday, Object d) {
                return compareByRssi((ScannedDevice) fday, (ScannedDevice) d);
        }

        public int compareByRssi(ScannedDevice fday, ScannedDevice d) {
                return fday.getRssi().compareTo(d.getRssi());
        }
}
