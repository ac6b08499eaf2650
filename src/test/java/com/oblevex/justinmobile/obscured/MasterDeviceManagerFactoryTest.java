/*
 * Runs a whole opening against a StandInLock for each protocol version. The factory picks a
 * manager from the scanned device, and start is given a key whose KN is 0x4b. After one second of
 * looper time the Recorder must hold the lock's OPENED result and no failures.
 */
package com.oblevex.justinmobile.obscured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInLock;

/**
 * The factory keeps one manager of each type for the process: each test here makes one type
 * once, and the class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterDeviceManagerFactoryTest {

    private final Application context = Recorder.hostReady();
    private final JustinBleService service = Robolectric.setupService(JustinBleService.class);
    private final Recorder recorder = new Recorder();

    private void open(ScannedDevice device) {
        MasterDeviceManagerFactory.create(context, service, device).start(Keys.key(new byte[]{0x4b}), 3, recorder);
        // One second of looper time lets the connection, service discovery and the whole command
        // exchange run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void opensALegacyLockAtVersion0100() {
        StandInLock lock = StandInLock.legacy("00:11:22:33:44:01").accepting(new byte[]{0x4b}).place();
        // A legacy lock comes with no advertising data, and the test expects version 0100.
        open(new ScannedDevice(lock.device, 40, null));

        assertTrue(recorder.failures.isEmpty());
        assertEquals(StandInLock.OPENED, recorder.successes.get(0).getResult());
    }

    @Test
    public void opensAHeadedLockAtVersion0200() {
        StandInLock lock = StandInLock.headed("00:11:22:33:44:02", 2, 1).speaking("0200").accepting(new byte[]{0x4b}).place();
        // The headed lock comes with advertising data and speaks 0200, taking the same key byte.
        open(new ScannedDevice(lock.device, 40, new AdvertisingData(new byte[]{(byte) 0x99, 0x01, 2, 0, 1})));

        assertTrue(recorder.failures.isEmpty());
        assertEquals(StandInLock.OPENED, recorder.successes.get(0).getResult());
    }
}
