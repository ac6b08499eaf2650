package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.oblevex.justinmobile.obscured.ByteUtils;
import com.oblevex.justinmobile.obscured.HexUtils;
import com.oblevex.justinmobile.obscured.TagNumber;
import com.oblevex.justinmobile.sdk.BleConstants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a door lock, which these machines lack; it runs under Robolectric. While placed,
 * it advertises every 100 ms to the phone's active BLE scans: as a legacy lock (its service UUID
 * in field 7), as a headed lock (manufacturer data in field 255: 99 01, the advertising version,
 * 00, the proximity) or with neither marker, at the RSSI and TX power that its caller sets.
 *
 * It also takes GATT connections: one service with the protocol info (its major, 01 unless set,
 * and its version) to read, the write characteristic B6E60003, and the session channel B6E60004,
 * on which, once the phone asks for its notifications, it runs a session: OPEN with its 8-byte
 * id, READ TAG of KN, WRITE TAG of an audit entry and CLOSE with its decision, opened when the KN
 * is the one it accepts. It notifies bare commands at version 0100 and ISO 7816-4 APDUs at 0200,
 * and reads the replies that the phone writes back.
 */
public class StandInLock {

    public static final byte OPENED = 0x01;
    public static final byte REFUSED = 0x02;

    private static final long ADVERTISING_INTERVAL_MS = 100;
    private static final UUID SERVICE = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID PROTOCOL_INFO = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID APP_PROTOCOL = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID SESSION_CHANNEL = UUID.fromString("B6E60004-E2E3-BC82-4C72-929D0D29CA17");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_INFORMATION = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private final byte[] marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advertising = this::advertise;
    private int rssi = -60;
    private int txPower = -8;

    private byte major = 0x01;
    private String protocolVersion = "0100";
    private byte[] acceptedKn = {0x01};
    private int services = 1;
    private boolean hangsUp;

    private BluetoothGatt connection;
    private ShadowBluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic channel;
    private int step;
    private byte decision;

    private StandInLock(String address, byte[] marker) {
        this.device = adapter().getRemoteDevice(address);
        this.marker = marker;
    }

    public static StandInLock legacy(String address) {
        return new StandInLock(address, field(7, BleConstants.LEGACY_SERVICE_UUID));
    }

    public static StandInLock headed(String address, int version, int proximity) {
        return new StandInLock(address, field(255, new byte[]{(byte) 0x99, 0x01, (byte) version, 0x00, (byte) proximity}));
    }

    public static StandInLock unmarked(String address) {
        return new StandInLock(address, field(9, "LOCK".getBytes()));
    }

    /**
     * The signal the phone receives, and the TX power that the lock advertises.
     */
    public StandInLock at(int rssi, int txPower) {
        this.rssi = rssi;
        this.txPower = txPower;
        return this;
    }

    /**
     * The protocol version it reads out as four hex digits, 0100 unless set.
     */
    public StandInLock speaking(String protocolVersion) {
        this.protocolVersion = protocolVersion;
        return this;
    }

    /**
     * The major version it reads out before the protocol version, 01 unless set.
     */
    public StandInLock ofMajor(int major) {
        this.major = (byte) major;
        return this;
    }

    public StandInLock accepting(byte[] kn) {
        this.acceptedKn = kn;
        return this;
    }

    /**
     * How many GATT services it shows: its own, then others.
     */
    public StandInLock withServices(int services) {
        this.services = services;
        return this;
    }

    /**
     * It leaves the protocol info unanswered and drops the connection 100 ms after the phone has
     * found its services.
     */
    public StandInLock hangingUp() {
        this.hangsUp = true;
        return this;
    }

    public StandInLock place() {
        handler.post(advertising);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return this;
    }

    public static BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    private static byte[] field(int type, byte[] data) {
        byte[] field = new byte[data.length + 2];
        field[0] = (byte) (data.length + 1);
        field[1] = (byte) type;
        System.arraycopy(data, 0, field, 2, data.length);
        return field;
    }

    private void advertise() {
        ByteArrayOutputStream advertisement = new ByteArrayOutputStream();
        advertisement.writeBytes(field(1, new byte[]{0x06}));
        advertisement.writeBytes(field(10, new byte[]{(byte) txPower}));
        advertisement.writeBytes(marker);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement.toByteArray()), rssi, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        if (scanner != null) {
            for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        handler.postDelayed(advertising, ADVERTISING_INTERVAL_MS);
    }

    /**
     * The phone opened a GATT connection: the lock stands between the phone's callback and the
     * link, shows its services and answers after a moment.
     */
    private void accept(BluetoothGatt connection) {
        this.connection = connection;
        gatt = shadowOf(connection);
        phone = gatt.getGattCallback();
        gatt.setGattCallback(new Link());

        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic info = new BluetoothGattCharacteristic(PROTOCOL_INFO, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        if (!hangsUp) {
            info.setValue(ByteUtils.prepend(major, HexUtils.fromHex(protocolVersion)));
        }
        service.addCharacteristic(info);
        service.addCharacteristic(new BluetoothGattCharacteristic(APP_PROTOCOL, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        channel = new BluetoothGattCharacteristic(SESSION_CHANNEL, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        channel.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(channel);
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(channel);
        for (int i = 1; i < services; i++) {
            gatt.addDiscoverableService(new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        }
        handler.post(() -> gatt.notifyConnection(device.getAddress()));
    }

    /**
     * The session, one command at a time: OPEN, READ TAG of KN, WRITE TAG of the audit entry,
     * CLOSE with the decision.
     */
    private void sendNext(byte[] reply) {
        byte[] command;
        switch (step++) {
            case 0:
                command = new byte[]{0x00, 0x4c, 0x4f, 0x43, 0x4b, 0x00, 0x00, 0x00, 0x01};
                break;
            case 1:
                command = new byte[]{0x02, TagNumber.KN[0]};
                break;
            case 2:
                boolean accepted = reply[0] == 0x00 && Arrays.equals(Arrays.copyOfRange(reply, 1, reply.length), acceptedKn);
                decision = accepted ? OPENED : REFUSED;
                command = new byte[]{0x03, TagNumber.AUDIT[0], 0x00, 0x00, 0x00, 0x00, 0x2a, decision};
                break;
            case 3:
                command = new byte[]{0x01, decision};
                break;
            default:
                return;
        }
        if (!protocolVersion.equals("0100")) {
            ByteArrayOutputStream apdu = new ByteArrayOutputStream();
            apdu.writeBytes(new byte[]{0x00, 0x01, 0x00, 0x00, (byte) command.length});
            apdu.writeBytes(command);
            apdu.write(0xff);
            command = apdu.toByteArray();
        }
        channel.setValue(command);
        phone.onCharacteristicChanged(connection, channel, command);
    }

    /**
     * A reply the phone wrote: bare at 0100; at 0200 its status word 90 00 is dropped.
     */
    private void receive(byte[] written) {
        byte[] reply = protocolVersion.equals("0100") ? written : Arrays.copyOf(written, written.length - 2);
        sendNext(reply);
    }

    /**
     * The lock's end of the link: what the phone does reaches the lock, then the phone's callback.
     */
    private class Link extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt connection, int status, int newState) {
            phone.onConnectionStateChange(connection, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt connection, int status) {
            phone.onServicesDiscovered(connection, status);
            if (hangsUp) {
                handler.postDelayed(() -> gatt.notifyDisconnection(device.getAddress()), 100);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            phone.onCharacteristicRead(connection, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt connection, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicWrite(connection, characteristic, status);
            if (characteristic == channel) {
                byte[] written = characteristic.getValue().clone();
                handler.post(() -> receive(written));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt connection, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(connection, descriptor, status);
            step = 0;
            handler.post(() -> sendNext(null));
        }
    }
}
