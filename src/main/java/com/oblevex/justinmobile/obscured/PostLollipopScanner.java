/*
 * Runs the scan through BluetoothLeScanner in low-latency mode with no filters. Every advertiser
 * therefore reaches onDeviceFound, and the checks there decide which are kept.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class PostLollipopScanner extends AbstractBleScanner {

    private Logger log = LoggerFactory.getLogger(PostLollipopScanner.class);

    /**
     * One callback instance serves both start and stop, because stopScan identifies the scan by
     * its callback.
     */
    private ScanCallback scanCallback = new PostLollipopScanCallback(this);

    PostLollipopScanner(Context context) throws JustinException {
        super(context);
    }

    @Override
    public void startPlatformScan() {
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // An empty filter list makes the platform report all devices.
        List<ScanFilter> scanFilters = new ArrayList<>();
        log.debug("Starting post Lollipop scanning...");
        bluetoothLeScanner.startScan(scanFilters, settings, scanCallback);
    }

    @Override
    public void stopPlatformScan() {
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off, in which case stopping is
        // skipped.
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }
}
