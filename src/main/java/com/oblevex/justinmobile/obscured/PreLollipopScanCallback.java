/*
 * Passes each legacy LE scan result on to its scanner.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class PreLollipopScanCallback implements BluetoothAdapter.LeScanCallback {

    final PreLollipopScanner owner;

    PreLollipopScanCallback(PreLollipopScanner scanner) {
        owner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The argument order changes here: rssi comes first in onDeviceFound.
        owner.onDeviceFound(rssi, device, scanRecord);
    }
}
