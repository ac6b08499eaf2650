/*
 * Drives two peer classes directly, then prints what the Mono runtime classes recorded. The
 * callback peer gets the calls a lock SDK would make, and the service is created and bound through
 * Robolectric. The loops then read the static lists TypeManager.activations and Runtime.calls, so
 * the output shows whatever those lists collected during the calls above.
 */
package example;

import android.content.Intent;
import android.os.IBinder;

import com.insim.lavans_werkt.GeolocationService;
import com.myclay.claysdk.api.error.ClayException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mono.android.Runtime;
import mono.android.TypeManager;
import velvedor.DoorService_LockCallBack;

/**
 * Plays the lock SDK calling the DoorService_LockCallBack peer and an app binding
 * GeolocationService, on the stand-in Mono runtime, and prints what its managed side received.
 */
@RunWith(RobolectricTestRunner.class)
public class XamarinPeersExample {

    @Test
    public void run() {
        // Each call is made directly on the peer; no lock or scan is involved.
        DoorService_LockCallBack callback = new DoorService_LockCallBack();
        callback.onPeripheralFound();
        callback.onSuccess();
        callback.onFailure(new ClayException("lock out of reach"));

        IBinder binder = Robolectric.setupService(GeolocationService.class).onBind(new Intent());
        System.out.println("Bound GeolocationService, got " + binder.getClass().getName());

        for (TypeManager.Activation activation : TypeManager.activations) {
            System.out.println("Activated " + activation.managedType + " (" + activation.signature + ") with " + Arrays.toString(activation.arguments));
        }
        for (Runtime.Call call : Runtime.calls) {
            System.out.println("Called " + call.method + " on " + call.peer.getClass().getSimpleName() + (call.argument == null ? "" : " with " + call.argument));
        }
    }
}
