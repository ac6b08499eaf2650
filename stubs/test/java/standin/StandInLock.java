package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.oblevex.justinmobile.sdk.BleConstants;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Stand-in for a door lock, which these machines lack; it runs under Robolectric. While placed,
 * it advertises every 100 ms to the phone's active BLE scans: as a legacy lock (its service UUID
 * in field 7), as a headed lock (manufacturer data in field 255: 99 01, the advertising version,
 * 00, the proximity) or with neither marker, at the RSSI and TX power that its caller sets.
 */
public class StandInLock {

    private static final long ADVERTISING_INTERVAL_MS = 100;

    public final BluetoothDevice device;
    private final byte[] marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advertising = this::advertise;
    private int rssi = -60;
    private int txPower = -8;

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

    public StandInLock place() {
        handler.post(advertising);
        return this;
    }

    public void remove() {
        handler.removeCallbacks(advertising);
    }

    static BluetoothAdapter adapter() {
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
}
