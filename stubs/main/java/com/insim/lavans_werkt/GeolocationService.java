package com.insim.lavans_werkt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import talmenex.GeolocationServiceBinder;

/**
 * Stand-in for the app's managed geolocation service, which lives in the Xamarin app: binding it
 * hands out a GeolocationServiceBinder of this service.
 */
public class GeolocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new GeolocationServiceBinder(this);
    }
}
