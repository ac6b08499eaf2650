/*
 * Picks a manager by advertisement: a peripheral without advertising data gets the legacy
 * JustinConnectionHandler, and anything else, including a null peripheral, gets the BLUEnet
 * manager.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MasterDeviceManagerFactory {

    /**
     * Holds one manager per type for the life of the process, so later openings reuse it.
     */
    private static ConcurrentHashMap<ManagerType, MasterDeviceManager> managers = new ConcurrentHashMap<>();

    public static MasterDeviceManager create(Context context, JustinBleService bleService, ScannedDevice peripheral) {

        MasterDeviceManager manager;

        Logger logger = LoggerFactory.getLogger(MasterDeviceManagerFactory.class);

        if (peripheral != null && !peripheral.hasAdvertisingData()) {
            logger.debug("Legacy advertisement");
            // putIfAbsent keeps the first manager stored for a type, with the context and service
            // it was built with.
            managers.putIfAbsent(ManagerType.LEGACY, new JustinConnectionHandler(context, bleService, peripheral));
            manager = managers.get(ManagerType.LEGACY);
        } else {
            logger.debug("BLUEnet advertisement");
            managers.putIfAbsent(ManagerType.BLUENET, new BluenetMasterDeviceManager(context, bleService, peripheral));
            manager = managers.get(ManagerType.BLUENET);
        }

        // The peripheral is set on every call, because a reused manager may still hold the one
        // from an earlier scan.
        manager.setPeripheral(peripheral);

        return manager;
    }
}
