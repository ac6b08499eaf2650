/*
 * Robolectric tests of BleScanner's choice of lock. Locks from StandInLock advertise with a given
 * RSSI and transmit power, a 10-second scan runs, and the main looper's clock is advanced to see
 * when the callback fires and with which device. Every report goes into selected, so its size
 * counts the reports.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.location.LocationManager;
import android.os.Looper;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<ScannedDevice> selected = new ArrayList<>();
    private final BleScanner scanner = new BleScanner(context);

    @Before
    public void turnBluetoothOn() {
        shadowOf(context.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
    }

    private void scan() throws JustinException {
        // Scans for 10000 ms; selected::add records every report, null included.
        scanner.startScan(10000, selected::add);
    }

    private void idleFor(long millis) {
        // Advances the main looper's clock and runs what falls due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsTheLockWithTheLowerPathLoss() throws Exception {
        StandInLock.legacy("00:11:22:33:44:01").at(-90, -8).place();
        StandInLock.headed("00:11:22:33:44:02", 1, 2).at(-70, -8).place();
        scan();

        // Path losses, transmit power minus RSSI, are 82 and 62 (-8 - -70 = 62). Neither is within
        // 50, so nothing is reported before 4900 ms and the lower loss is reported by 5100 ms.
        idleFor(4900);
        assertTrue(selected.isEmpty());
        idleFor(200);
        assertEquals(1, selected.size());
        assertEquals("00:11:22:33:44:02", selected.get(0).getAddress());
        // The reported value is the path loss, 62, not the raw RSSI of -70.
        assertEquals(62, (int) selected.get(0).getRssi());
    }

    @Test
    public void endsAtTheFirstTickWithALockWithinPathLoss50() throws Exception {
        StandInLock.legacy("00:11:22:33:44:01").at(-50, -8).place();
        scan();

        // -8 - -50 = 42 is within 50, so the scan reports at its first tick, by 500 ms, without
        // waiting out the scan.
        idleFor(500);
        assertEquals("00:11:22:33:44:01", selected.get(0).getAddress());
    }

    @Test
    public void passesOverFarNearAndUnmarkedAdvertsAndReportsNullWhenTimeIsUp() throws Exception {
        StandInLock.headed("00:11:22:33:44:01", 1, 1).at(-70, -8).place();
        StandInLock.unmarked("00:11:22:33:44:02").at(-40, -8).place();
        scan();

        // Neither advert qualifies, so the callback fires once, with null, as the 10 s run out
        // between 9900 and 10100 ms.
        idleFor(9900);
        assertTrue(selected.isEmpty());
        idleFor(200);
        assertEquals(1, selected.size());
        assertNull(selected.get(0));
    }

    @Test
    public void leavesNoTickPostedOnceStopped() throws Exception {
        scan();
        scanner.stopScan();

        // A zero next-task time means nothing is scheduled: stopping removed the pending tick.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void refusesWithBluetoothOrLocationOff() {
        shadowOf(context.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        assertEquals(405, assertThrows(JustinException.class, this::scan).getCode());

        turnBluetoothOn();
        // With target SDK 30 the location provider is checked as well, so GPS off gives 502, where
        // Bluetooth off gave 405.
        context.getApplicationInfo().targetSdkVersion = 30;
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(502, assertThrows(JustinException.class, this::scan).getCode());
    }
}
