/*
 * Wraps one BluetoothGatt connection to a lock. Clients bind through LocalBinder, call connect,
 * then read, write or enable notifications, and every GATT callback reaches them as a broadcast
 * named by an ACTION constant, with any value hex-encoded in EXTRA_DATA. A connection starts
 * service discovery by itself, so clients wait for ACTION_GATT_SERVICES_DISCOVERED before calling
 * getSupportedGattServices. The only state is bluetoothGatt: it is null before connect and after
 * close, and the read, write, notification and service calls then give false or null. Unbinding
 * closes the connection.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.oblevex.justinmobile.obscured.ByteUtils;

import java.util.List;
import java.util.UUID;

/**
 * The bound service that holds the GATT connection to a lock and broadcasts what the lock does.
 */
public class JustinBleService extends Service {

    /**
     * Receivers match on these exact strings when they register for the service's broadcasts.
     */
    public static final String ACTION_GATT_CONNECTED = "com.oblevex.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_WROTE_DESCRIPTOR = "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR";
    public static final String ACTION_DATA_AVAILABLE = "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_FINISHED = "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED";
    public static final String EXTRA_DATA = "com.oblevex.bluetooth.EXTRA_DATA";

    /**
     * The standard Client Characteristic Configuration descriptor, whose value turns notifications
     * on at the lock.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    /**
     * Null when not connected; replaced by each connect and cleared by close.
     */
    private BluetoothGatt bluetoothGatt;

    public class LocalBinder extends Binder {
        public JustinBleService getService() {
            return JustinBleService.this;
        }
    }

    /**
     * Each callback becomes a broadcast, so listeners see GATT events only through their
     * receivers.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery starts right after connecting; its outcome comes as
                // ACTION_GATT_SERVICES_DISCOVERED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery broadcasts nothing, so listeners hear only of success.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Successful reads share ACTION_DATA_AVAILABLE with notifications, so a receiver
            // treats both alike.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is not passed on: every completed write gives the same broadcast, and
            // descriptor writes do too.
            broadcast(ACTION_DATA_WRITE_FINISHED, null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            broadcast(ACTION_GATT_WROTE_DESCRIPTOR, null);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT connection before the usual unbind handling.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Opens a GATT connection to the lock at the address, closing any earlier one.
     */
    public boolean connect(String address) {
        BluetoothAdapter adapter = getSystemService(BluetoothManager.class).getAdapter();
        // A missing adapter or address gives false and leaves any current connection as it is.
        if (adapter == null || address == null) {
            return false;
        }
        // The old BluetoothGatt is freed before the field is replaced.
        close();
        // With autoConnect false the system makes a direct attempt, and the outcome arrives in
        // onConnectionStateChange.
        bluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        // True means only that the attempt began; the connection itself is reported as
        // ACTION_GATT_CONNECTED.
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // The object is kept after disconnecting, so close is still needed to free it;
            // ACTION_GATT_DISCONNECTED follows.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null when not connected, and empty until discovery has finished.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // With no connection or characteristic this is false; a read's value arrives later as
        // ACTION_DATA_AVAILABLE.
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Writes the characteristic's current value, so callers set it first; completion comes as
        // ACTION_DATA_WRITE_FINISHED.
        return bluetoothGatt != null && characteristic != null && bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Asks the lock to notify the characteristic's changes; the lock's answer is broadcast as
     * ACTION_GATT_WROTE_DESCRIPTOR.
     */
    public boolean enableNotification(BluetoothGattCharacteristic characteristic) {
        // Notifications are enabled locally first; then the lock is told by writing the
        // configuration descriptor.
        if (bluetoothGatt == null || characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Gives false when the characteristic lacks the descriptor or the write cannot start.
        return descriptor != null
                && descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                && bluetoothGatt.writeDescriptor(descriptor);
    }

    private void broadcast(String action, byte[] value) {
        Intent intent = new Intent(action);
        // Broadcasts without a value carry no EXTRA_DATA, so getStringExtra gives null for them.
        if (value != null) {
            intent.putExtra(EXTRA_DATA, ByteUtils.toHex(value));
        }
        sendBroadcast(intent);
    }
}
