/*
 * Keeps found devices in a list, one per address, in order of first sighting until sorted.
 */
package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The devices found by a scan, one entry per address: a newer sighting replaces the older.
 */
class ScanResults {

    private final List<ScannedDevice> devices = new ArrayList<>();

    void add(ScannedDevice device) {
        // A linear search by address, so each add takes time in proportion to the list size.
        for (int index = 0; index < devices.size(); index++) {
            if (devices.get(index).getAddress().equals(device.getAddress())) {
                devices.set(index, device);
                return;
            }
        }
        devices.add(device);
    }

    void clear() {
        devices.clear();
    }

    int getCount() {
        return devices.size();
    }

    ScannedDevice get(int index) {
        return devices.get(index);
    }

    int getRssi(int index) {
        return devices.get(index).getRssi();
    }

    /**
     * Reorders in place, so an index used with get or getRssi before a sort can refer to another
     * device after it.
     */
    void sort(Comparator<ScannedDevice> comparator) {
        Collections.sort(devices, comparator);
    }
}
