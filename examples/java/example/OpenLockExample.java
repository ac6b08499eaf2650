/*
 * Sets up a Robolectric host for a Bluetooth lock opening, then runs one opening end to end and
 * prints each callback it gets. The host steps grant the permissions, switch on Bluetooth and GPS,
 * register JustinBleService's binder for binding and place a StandInLock. The key is then built
 * with a key-number tag that holds the same bytes the lock is given.
 * LockOpeningHandler.startOpening takes the key through a supplier and reports through the
 * callbacks. Nothing is printed until the main looper is advanced at the end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.location.LocationManager;
import android.os.Looper;

import com.oblevex.justinmobile.obscured.KeyTag;
import com.oblevex.justinmobile.obscured.TagFlag;
import com.oblevex.justinmobile.obscured.TagNumber;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.ble.LockOpeningHandler;
import com.oblevex.justinmobile.sdk.common.LockOpeningParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInLock;

/**
 * Opens a stand-in lock through the SDK's public class, under Robolectric, and prints what the
 * callbacks report.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLockExample {

    /**
     * Shared by the lock's accepted list and the key's key-number tag, so both sides hold the same
     * two bytes; changing one use alone makes them differ.
     */
    private static final byte[] KEY_NUMBER = {0x12, 0x34};

    @Test
    public void openLock() throws JustinException {
        // The host's part: permissions, Bluetooth and location on, the service's binder, a lock.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JustinBleService service = Robolectric.setupService(JustinBleService.class);
        // Without this, bindService for JustinBleService finds no binder under Robolectric and the
        // handler gets no service; the binder given is the one the service returns from its own
        // onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JustinBleService.class), service.onBind(null));
        StandInLock.legacy("00:11:22:33:44:55").at(-55, -8).accepting(KEY_NUMBER).place();

        MobileKey key = new MobileKey(
                new KeyTag(new TagNumber(TagNumber.KN), "key number", KEY_NUMBER, false, TagFlag.READABLE, TagFlag.READ_WITHOUT_SECURITY),
                new KeyTag(new TagNumber(TagNumber.AUDIT), "audit", new byte[0], false, TagFlag.WRITABLE, TagFlag.WRITE_WITHOUT_SECURITY));

        new LockOpeningHandler(app).startOpening(() -> key, new IJustinBleResultCallbacks() {
            @Override
            public void onPeripheralFound() {
                System.out.println("Lock found");
            }

            @Override
            public void onSuccess(byte result) {
                // The byte is compared with StandInLock.OPENED; any other value is printed as
                // refused.
                System.out.println("Lock answered, result " + result + (result == StandInLock.OPENED ? " (opened)" : " (refused)"));
            }

            @Override
            public void onFailure(JustinException exception) {
                System.out.println("Opening failed: " + exception.getMessage());
            }
        }, new LockOpeningParams.Builder().setOpeningMode(0).build());

        // Work posted to the main looper runs only as it is advanced, so ten seconds of simulated
        // time lets the posted steps and their callbacks run before the method returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
