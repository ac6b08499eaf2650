/*
 * Adapts the platform ScanCallback to PostLollipopScanner. Single and batched results are each
 * reduced to RSSI, device and raw advertisement bytes and passed to onDeviceFound.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.util.List;

class PostLollipopScanCallback extends ScanCallback {

        final PostLollipopScanner owner;

        PostLollipopScanCallback(PostLollipopScanner scanner) {
                owner = scanner;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                handleScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                        handleScanResult(result);
                }
        }

        private void handleScanResult(ScanResult result) {

                final int signalLevel = result.getRssi();
                final BluetoothDevice device = result.getDevice();
                final ScanRecord record = result.getScanRecord();
                // Results without a scan record or its bytes are dropped, since onDeviceFound
                // parses those bytes.
                if (record != null && record.getBytes() != null) {
                    owner.onDeviceFound(signalLevel, device, record.getBytes());
                }
        }

        /**
         * Failures are not passed on to the scanner; the scan tick still ends the scan when its
         * tick budget runs out.
         */
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
}
