/*
 * Collects what a manager reports: each AuditRecord from onSuccess and the code of each
 * JustinException from onFailure, both in arrival order, so tests can check both the kind and the
 * count of outcomes. hostReady prepares the Robolectric application first.
 */
package com.oblevex.justinmobile.obscured;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Records what a manager reports, after the host's part: Bluetooth on and its permissions given.
 */
public class Recorder implements MasterDeviceManagerCallbacks {

    public final List<AuditRecord> successes = new ArrayList<>();
    public final List<Integer> failures = new ArrayList<>();

    public static Application hostReady() {
        Application context = RuntimeEnvironment.getApplication();
        // Both the newer scan and connect permissions and the older Bluetooth, admin and location
        // ones are granted.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(context.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        return context;
    }

    @Override
    public void onSuccess(AuditRecord auditRecord) {
        successes.add(auditRecord);
    }

    @Override
    public void onFailure(JustinException exception, boolean skipCallback) {
        // Only the code is kept; skipCallback is ignored, so every failure is counted whatever
        // that flag says.
        failures.add(exception.getCode());
    }
}
