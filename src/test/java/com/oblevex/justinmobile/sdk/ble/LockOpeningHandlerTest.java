/*
 * Opens locks through LockOpeningHandler and records, in heard, the order of found, success and
 * failure callbacks as short strings. The constructor registers a JustinBleService binder with the
 * shadow application, so the handler's bindService connects to that service. Each open advances
 * the main looper eleven seconds, enough for scanning, connecting, retrying and the lock's session
 * to end in one outcome.
 */
package com.oblevex.justinmobile.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.oblevex.justinmobile.obscured.Keys;
import com.oblevex.justinmobile.obscured.Recorder;
import com.oblevex.justinmobile.sdk.common.LockOpeningParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInLock;

/**
 * Openings through the public class. The factory keeps one manager of each type for the process:
 * only two tests here reach it, one for each type, and the class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LockOpeningHandlerTest {

    private static final byte[] KN = {0x4b};
    private static final LockOpeningParams PARAMS = new LockOpeningParams.Builder().setOpeningMode(1).build();

    private final Application context = Recorder.hostReady();
    /**
     * Lasts for a whole test, so a test that opens twice must clear it in between.
     */
    private final List<String> heard = new ArrayList<>();

    private final IJustinBleResultCallbacks callbacks = new IJustinBleResultCallbacks() {
        @Override
        public void onSuccess(byte result) {
            heard.add("success " + result);
        }

        @Override
        public void onPeripheralFound() {
            heard.add("found");
        }

        @Override
        public void onFailure(JustinException exception) {
            heard.add("failure " + exception.getCode());
        }
    };

    public LockOpeningHandlerTest() {
        JustinBleService service = Robolectric.setupService(JustinBleService.class);
        // Binding this component now hands out this service's binder.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, JustinBleService.class), service.onBind(null));
    }

    private List<String> open(MobileKey key) throws JustinException {
        // The key supplier returns exactly the key given, null included.
        new LockOpeningHandler(context).startOpening(() -> key, callbacks, PARAMS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return heard;
    }

    @Test
    public void opensTheLockInRange() throws Exception {
        // The lock is seen at RSSI -50 with TX power -8 and accepts KN, so its decision is OPENED.
        StandInLock.legacy("00:11:22:33:44:01").at(-50, -8).accepting(KN).place();

        assertEquals(Arrays.asList("found", "success " + StandInLock.OPENED), open(Keys.key(KN)));
    }

    @Test
    public void failsOnAnUnsupportedVersionOnceTheRetriesAreSpent() throws Exception {
        StandInLock lock = StandInLock.headed("00:11:22:33:44:02", 2, 1).at(-50, -8).speaking("0300").place();

        assertEquals(Arrays.asList("found", "failure 412"), open(Keys.key(KN)));
        // The shadow device holds four BluetoothGatt objects, one per connection attempt, so the
        // failure comes only after the last attempt.
        assertEquals(4, shadowOf(lock.device).getBluetoothGatts().size());
    }

    @Test
    public void refusesASecondStartWhileOneRuns() throws Exception {
        LockOpeningHandler handler = new LockOpeningHandler(context);
        // No lock is placed, so this opening keeps scanning until it gives up.
        handler.startOpening(() -> Keys.key(KN), callbacks, PARAMS);
        List<String> refused = new ArrayList<>();
        IJustinBleResultCallbacks second = new IJustinBleResultCallbacks() {
            @Override
            public void onSuccess(byte result) {}

            @Override
            public void onPeripheralFound() {}

            @Override
            public void onFailure(JustinException exception) {
                refused.add("failure " + exception.getCode());
            }
        };
        // Both the second start on this handler and a start on a new handler are refused with 401
        // while the first opening runs.
        handler.startOpening(() -> Keys.key(KN), second, PARAMS);
        new LockOpeningHandler(context).startOpening(() -> Keys.key(KN), second, PARAMS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(Arrays.asList("failure 401", "failure 401"), refused);
        // the running opening goes on to its own end: no lock in range
        assertEquals(Arrays.asList("failure 410"), heard);
    }

    @Test
    public void refusesAMissingOrInvalidKey() throws Exception {
        StandInLock.legacy("00:11:22:33:44:01").at(-50, -8).place();

        // A null key and an empty MobileKey both fail with 402, and only after the lock was found.
        assertEquals(Arrays.asList("found", "failure 402"), open(null));
        heard.clear();
        assertEquals(Arrays.asList("found", "failure 402"), open(new MobileKey()));
    }

    @Test
    public void failsWithNoLockInRange() throws Exception {
        // The lock advertises neither the legacy nor the headed marker, so it is never found: 410
        // comes without "found".
        StandInLock.unmarked("00:11:22:33:44:03").at(-50, -8).place();

        assertEquals(Arrays.asList("failure 410"), open(Keys.key(KN)));
    }

    @Test
    public void checksThePermissions() throws Exception {
        // With target SDK 30 and coarse location denied, the failure arrives through the callback
        // as 501.
        context.getApplicationInfo().targetSdkVersion = 30;
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(Arrays.asList("failure 501"), open(Keys.key(KN)));

        shadowOf(context).denyPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        // With BLUETOOTH_ADMIN denied, the constructor itself throws 404 instead of reporting
        // through a callback.
        assertEquals(404, assertThrows(JustinException.class, () -> new LockOpeningHandler(context)).getCode());
    }
}
