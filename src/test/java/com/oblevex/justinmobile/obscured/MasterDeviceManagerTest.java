/*
 * Drives the two connection managers, JustinConnectionHandler and BluenetMasterDeviceManager,
 * against a StandInLock under Robolectric and checks what each reports to a Recorder. The opener
 * helpers start a manager and then advance the main looper by one second. That runs the lock's
 * advertising, GATT connection and session, all posted on that looper, before the assertions. Each
 * test places a lock set up for one fault and expects exactly one failure code, or one success and
 * no failure.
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
import java.util.Arrays;
import java.util.Collections;

import standin.StandInLock;

@RunWith(RobolectricTestRunner.class)
public class MasterDeviceManagerTest {

    /**
     * The KN byte of the key every test opens with; the refusal test makes the lock accept 0x4c,
     * which differs from it.
     */
    private static final byte[] KN = {0x4b};
    /**
     * The same bytes StandInLock.headed builds for advertising version 2 and proximity 1, so
     * openHeaded hands the manager the marker such a lock advertises.
     */
    private static final AdvertisingData HEADED = new AdvertisingData(new byte[]{(byte) 0x99, 0x01, 2, 0, 1});

    /**
     * Field initialisers run for each test, so every test gets permissions granted and the adapter
     * enabled before a manager is built.
     */
    private final Application context = Recorder.hostReady();
    private final JustinBleService service = Robolectric.setupService(JustinBleService.class);

    private Recorder openLegacy(StandInLock lock) {
        Recorder recorder = new Recorder();
        // The legacy handler gets no advertising data, while openHeaded passes HEADED.
        new JustinConnectionHandler(context, service, new ScannedDevice(lock.device, 40, null)).start(Keys.key(KN), 3, recorder);
        idleFor(1000);
        return recorder;
    }

    private Recorder openHeaded(StandInLock lock) {
        Recorder recorder = new Recorder();
        new BluenetMasterDeviceManager(context, service, new ScannedDevice(lock.device, 40, HEADED)).start(Keys.key(KN), 3, recorder);
        idleFor(1000);
        return recorder;
    }

    /**
     * Robolectric's main looper is paused, so nothing posted runs until this moves its clock;
     * every task due within the window runs, including the lock's 100 ms advertising repeats.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsTheLocksRefusalAsItsResult() {
        // In sendNext the reply's KN 0x4b does not equal the accepted 0x4c, so the lock decides
        // REFUSED; the manager still reports a success carrying that decision, and no failure.
        Recorder recorder = openLegacy(StandInLock.legacy("00:11:22:33:44:01").accepting(new byte[]{0x4c}).place());

        assertEquals(StandInLock.REFUSED, recorder.successes.get(0).getResult());
        assertTrue(recorder.failures.isEmpty());
    }

    @Test
    public void failsOnAnUnsupportedVersion() {
        // A protocol version of 0300 yields 412 from both managers, the legacy one and the headed
        // one.
        assertEquals(Collections.singletonList(412), openLegacy(StandInLock.legacy("00:11:22:33:44:01").speaking("0300").place()).failures);
        assertEquals(Collections.singletonList(412), openHeaded(StandInLock.headed("00:11:22:33:44:02", 2, 1).speaking("0300").place()).failures);
    }

    @Test
    public void failsOnAProtocolInfoItCannotRead() {
        // A major of 2, or a version of one hex byte instead of two, both give 400.
        assertEquals(Collections.singletonList(400), openLegacy(StandInLock.legacy("00:11:22:33:44:01").ofMajor(2).place()).failures);
        assertEquals(Collections.singletonList(400), openLegacy(StandInLock.legacy("00:11:22:33:44:03").speaking("01").place()).failures);
        assertEquals(Collections.singletonList(400), openHeaded(StandInLock.headed("00:11:22:33:44:02", 2, 1).ofMajor(2).place()).failures);
        assertEquals(Collections.singletonList(400), openHeaded(StandInLock.headed("00:11:22:33:44:04", 2, 1).speaking("01").place()).failures);
    }

    @Test
    public void failsWithoutExactlyOneService() {
        // The extra service is a device information service shown beside the lock's own one.
        Recorder recorder = openLegacy(StandInLock.legacy("00:11:22:33:44:01").withServices(2).place());

        assertEquals(Collections.singletonList(409), recorder.failures);
        assertTrue(recorder.successes.isEmpty());
    }

    @Test
    public void failsOnADisconnectMidFlow() {
        // The lock leaves the protocol info without a value and disconnects 100 ms after service
        // discovery, which must surface as 406.
        assertEquals(Collections.singletonList(406), openLegacy(StandInLock.legacy("00:11:22:33:44:01").hangingUp().place()).failures);
    }

    @Test
    public void failsWhenNoLockConnectsWithin3000Ms() {
        Recorder recorder = new Recorder();
        // No StandInLock was placed for this address, so no interceptor answers the connection.
        new JustinConnectionHandler(context, service, new ScannedDevice(StandInLock.adapter().getRemoteDevice("00:11:22:33:44:09"), 40, null))
                .start(Keys.key(KN), 3, recorder);

        // Nothing may be reported at 2900 ms; the next 200 ms cross 3000 ms, and then exactly one
        // 408 must appear.
        idleFor(2900);
        assertTrue(recorder.failures.isEmpty());
        idleFor(200);
        assertEquals(Collections.singletonList(408), recorder.failures);
    }

    @Test
    public void failsOnceWhenTheConnectRequestFails() {
        Recorder recorder = new Recorder();
        // A null ScannedDevice makes the connect request fail; after 3100 ms, past the 3000 ms
        // timeout, the single 400 shows that the timeout adds no second failure.
        new JustinConnectionHandler(context, service, null).start(Keys.key(KN), 3, recorder);

        idleFor(3100);
        assertEquals(Collections.singletonList(400), recorder.failures);
        // No broadcast receiver may remain registered on the context after that failure.
        assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void failsWithoutTheBleService() {
        Recorder recorder = new Recorder();
        // The failure is checked without advancing the looper, so the missing service must be
        // reported synchronously from start.
        new BluenetMasterDeviceManager(context, null, null).start(Keys.key(KN), 3, recorder);

        assertEquals(Arrays.asList(500), recorder.failures);
    }
}
