package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothDevice;

/**
 * A discovered device over BLE.<br>
 * Holds a device and its information over a discovery through BLE scanner.
 */
public class ScannedDevice {

    private final BluetoothDevice device;

    private final Integer rssi;

    private AdvertisingData advertisingData;

    /**
     * Device constructor
     *
     * @param device
     *            The device being identified.
     * @param rssi
     *            The rssi at the time of discovering the device.
     * @param advertisingData
     *            The advertising data version of the device
     */
    public ScannedDevice(BluetoothDevice device, int rssi, AdvertisingData advertisingData) {
        this.device = device;
        this.rssi = rssi;
        this.advertisingData = advertisingData;
    }

    public String getAddress() {
        return device.getAddress();
    }


        public String getName() {
        return device.getName();
    }

    public Integer getRssi() {
        return rssi;
    }

    /**
     * Devices without a Salto header are accepted as they are. Headed ones need advertising
     * version 1 or 2 and a proximity that is in range.
     */
    public boolean isAcceptable() {
        return !hasAdvertisingData() || ((advertisingData.getVersion() == 1 || advertisingData.getVersion() == 2) && advertisingData.getProximity().isInRange());
    }

    public boolean hasAdvertisingData() {
        // Data without the 0x99 0x01 header counts as having no advertising data.
        return advertisingData != null && advertisingData.hasSaltoHeader();
    }
}
