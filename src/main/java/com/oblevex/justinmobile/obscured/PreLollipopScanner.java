/*
 * Runs the scan through BluetoothAdapter.startLeScan, with results reported via
 * PreLollipopScanCallback.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class PreLollipopScanner extends AbstractBleScanner {

    private Logger log = LoggerFactory.getLogger(PreLollipopScanner.class);

    /**
     * The same instance is given to startLeScan and stopLeScan, since stopping matches on it.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new PreLollipopScanCallback(this);

    PreLollipopScanner(Context context) throws JustinException {
        super(context);
    }

    @Override
    public void startPlatformScan() {
        log.debug("Starting pre Lollipop scanning...");
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    @Override
    public void stopPlatformScan() {
        bluetoothAdapter.stopLeScan(leScanCallback);
    }
}
