/*
 * Carries one scan sighting into the scanner's results when run, so the add happens on whichever
 * thread runs it.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothDevice;

/**
 * Puts a found device into its scanner's results, on the main thread.
 */
class DeviceFoundRunnable implements Runnable {

    private final AbstractBleScanner scanner;
    private final BluetoothDevice device;
    private final int pathLoss;
    private final AdvertisingData advertisingData;

    DeviceFoundRunnable(AbstractBleScanner scanner, BluetoothDevice device, int pathLoss, AdvertisingData advertisingData) {
        this.scanner = scanner;
        this.device = device;
        this.pathLoss = pathLoss;
        this.advertisingData = advertisingData;
    }

    @Override
    public void run() {
        // ScanResults.add replaces an entry with the same address, so a repeat sighting updates
        // that device rather than adding another.
        scanner.scanResults.add(new ScannedDevice(device, pathLoss, advertisingData));
    }
}
