/*
 * Checks the Java peers through which a Xamarin app reaches its managed side, using the recording
 * TypeManager and Runtime classes. Building a peer records a TypeManager activation. Each native
 * call on a peer reaches Runtime.dispatch, which records the peer, the method and the argument.
 */
package velvedor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
import talmenex.GeolocationServiceBinder;

@RunWith(RobolectricTestRunner.class)
public class XamarinPeersTest {

    /**
     * The activations list is static and grows across tests, so the newest entry belongs to the
     * construction just done.
     */
    private static TypeManager.Activation lastActivation() {
        return TypeManager.activations.get(TypeManager.activations.size() - 1);
    }

    @Test
    public void lockCallbackForwardsEachCallToTheManagedSide() {
        DoorService_LockCallBack callback = new DoorService_LockCallBack();
        assertSame(callback, lastActivation().peer);
        assertEquals("InSim.TimeManagerApp.Droid.PlatformSpecific.DoorService+LockCallBack, TimeManagerApp.Android", lastActivation().managedType);

        ClayException failure = new ClayException("lock refused");
        // Clearing it puts the three calls at indexes 0 to 2, whatever was recorded before.
        Runtime.calls.clear();
        callback.onPeripheralFound();
        callback.onSuccess();
        callback.onFailure(failure);

        // Each Java call must reach the managed side under its n_ native name, in call order.
        assertEquals(Arrays.asList("n_onPeripheralFound", "n_onSuccess", "n_onFailure"),
                Arrays.asList(Runtime.calls.get(0).method, Runtime.calls.get(1).method, Runtime.calls.get(2).method));
        assertSame(callback, Runtime.calls.get(2).peer);
        assertSame(failure, Runtime.calls.get(2).argument);
    }

    @Test
    public void boundGeolocationServiceHandsOutItsBinder() {
        GeolocationService service = Robolectric.setupService(GeolocationService.class);
        // Building the binder is the latest activation, with the service as its only argument.
        IBinder binder = service.onBind(new Intent());

        assertSame(binder, lastActivation().peer);
        assertEquals(GeolocationServiceBinder.class, binder.getClass());
        assertEquals("InSim.TimeManagerApp.Droid.Services.Geolocation.GeolocationService, TimeManagerApp.Android", lastActivation().signature);
        assertArrayEquals(new Object[]{service}, lastActivation().arguments);
    }
}
