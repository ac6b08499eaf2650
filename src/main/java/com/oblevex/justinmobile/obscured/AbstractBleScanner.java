/*
 * Scans for BLE advertisers and keeps those whose advertisement carries the legacy service UUID or
 * a recognised manufacturer header. The constructor checks that Bluetooth is available and, when
 * required, that location is on. startScan arms a 500 ms ScanTickRunnable on the main looper and
 * then calls the subclass's startPlatformScan, whose callbacks feed onDeviceFound. Each accepted
 * device is posted as a DeviceFoundRunnable. The scanning flag, tickCount, maxTicks, handler and
 * scanResults are shared with ScanTickRunnable, which decides when the scan ends. stopScan ends a
 * scan without notifying the listener.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.oblevex.justinmobile.sdk.BleConstants;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractBleScanner {

    Logger log = LoggerFactory.getLogger(AbstractBleScanner.class);

        private Context context;

        BluetoothAdapter bluetoothAdapter;

        /**
         * Tick budget, at one tick per 500 ms of timeoutMillis. It is a float so a timeout that
         * does not divide by 500 rounds up in the tick test: 1200 ms gives 2.4, and the scan ends
         * on tick 3.
         */
        float maxTicks;
        /**
         * Ten ticks of 500 ms, so results that are all over the threshold are not acted on before
         * 5 s.
         */
        float minTicks = 10F;
        /**
         * Set by startScan and cleared by whichever of finishScan or ScanTickRunnable ends the
         * scan. onDeviceFound and the tick both do nothing while it is false.
         */
        AtomicBoolean scanning = new AtomicBoolean();
        int tickCount;

        Handler handler;

        BleScanner.Listener callback;
        Runnable scanTick = new ScanTickRunnable(this);

        ScanResults scanResults;

    /**
     * Checks run in order: a missing manager or adapter gives 403, a disabled adapter gives 405,
     * and location off (when the device needs location permission) gives 502. The scanner is
     * unusable if any of them throws.
     */
    AbstractBleScanner(Context context) throws JustinException {
        this.context = context;

        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (bluetoothManager == null) {
            throw new JustinException(403);
        }

        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            throw new JustinException(403);
        }

        if (!bluetoothAdapter.isEnabled()) {
            throw new JustinException(405);
        }

        // Only the GPS provider counts, so location set to network-only still fails with 502.
        if (DeviceUtils.needsLocationPermission(context)) {
                        if (!isLocationEnabled()) {
                                throw new JustinException(502);
                        }
                }

        if (scanResults == null) {
            scanResults = new ScanResults();
        } else {
            scanResults.clear();
        }
    }

    /**
     * Each call replaces the listener, resets tickCount and recomputes maxTicks; for example, 8000
     * ms gives 16 ticks. It also creates a new Handler that ScanTickRunnable reposts through.
     */
    public void startScan(int timeoutMillis, BleScanner.Listener listener) {
                callback = listener;

        if (scanResults != null) {
            scanResults.clear();
        }

        tickCount = 0;
        maxTicks = timeoutMillis / 500F;

        // Start scan
        handler = new Handler(Looper.getMainLooper());
        // The first tick fires 500 ms after start; ScanTickRunnable reposts itself for later
        // ticks.
        handler.postDelayed(scanTick, 500);
        // Set before the platform scan starts, so results delivered straight away pass the
        // scanning check in onDeviceFound.
        scanning.set(true);
        startPlatformScan();
    }

    public void stopScan() {
        finishScan();
    }

    public void clearResults() {
        scanResults = new ScanResults();
    }

    public abstract void startPlatformScan();

    public abstract void stopPlatformScan();

    /**
     * Clears the results and removes pending ticks without calling the listener, unlike
     * ScanTickRunnable's finish. handler is null if startScan never ran.
     */
    private void finishScan() {
        scanning.set(false);
        stopPlatformScan();
        scanResults.clear();
        if (handler != null) {
            handler.removeCallbacks(scanTick);
        }
    }

    /**
     * Only negative signal levels are considered; anything else is ignored silently.
     */
    void onDeviceFound(int signalLevel, BluetoothDevice device, byte[] bytes) {
        if (scanning.get() && signalLevel < 0) {
            log.debug(String.format(Locale.US, "New LE Device: %s @ %d %s", device.getName(), signalLevel, device.getAddress()));

            final SparseArray<ScanRecordField> scanRecord = ScanRecordField.parse(bytes);
            if (scanRecord.size() == 0) {
                            log.debug("Scan Record Empty");
            } else {
                            log.debug("Scan Record: " + scanRecord);
            }

            boolean foundLegacy = false;
            boolean foundNearProximity = false;

            // Check if legacy device:
          final ScanRecordField scanField7 = scanRecord.get(7);
          if (scanField7 != null && Arrays.equals(BleConstants.LEGACY_SERVICE_UUID, ScanRecordField.getBytes(scanField7))) {

              log.debug("Found legacy device");
              foundLegacy = true;
          }
            boolean acceptDevice = foundLegacy;
                // Check if proximity device
            final ScanRecordField scanField10 = scanRecord.get(10);
            final ScanRecordField scanField255 = scanRecord.get(255);

            // Without a tx power field, -8 is assumed, so pathLoss becomes -8 minus the RSSI.
            int txPower = scanField10 != null ? ScanRecordField.getTxPowerLevel(scanField10) : -8;

                final AdvertisingData saltoAdvData;
                if (scanField255 != null) {
                saltoAdvData = ScanRecordField.toAdvertisingData(scanField255);
                if (saltoAdvData != null && saltoAdvData.hasSaltoHeader()) {

                    log.debug("Found manufacturer data");
                    acceptDevice = true;

                    foundNearProximity = saltoAdvData.isNear();
                                }
                } else {
                    saltoAdvData = null;
                }

            // For example, txPower -8 and signalLevel -70 give pathLoss 62, which is over the
            // limit of 50 below.
            int pathLoss = txPower - signalLevel;

                // Near-proximity peripherals beyond the path loss limit are ignored
                if (!foundLegacy && foundNearProximity && pathLoss > 50) {
                        log.debug("Proximity WR detected, ignoring peripheral");
                        acceptDevice = false;
                }

            // Checked again because the scan may have ended while the record was parsed. The
            // device is posted to the main looper carrying pathLoss rather than the raw signal
            // level.
            if (acceptDevice && scanning.get()) {
                new Handler(context.getMainLooper()).post(new DeviceFoundRunnable(this,device, pathLoss, saltoAdvData));
            }
        }
    }

    /**
     * Returns false when there is no LocationManager or when the provider query throws.
     */
    @TargetApi(23)
    private boolean isLocationEnabled() {
        LocationManager locationMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean result = false;
        if (locationMgr != null) {
            try {
                result = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception exception) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sorting is skipped for zero or one result, since the order cannot change.
     */
    final void sortScanResults() {
        if (scanResults != null && scanResults.getCount() > 1) {
            scanResults.sort(new ScanResultComparator(this));
        }
    }
}
