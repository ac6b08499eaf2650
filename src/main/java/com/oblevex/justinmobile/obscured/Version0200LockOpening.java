package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

/**
 * Protocol version 0200: as 0100, but the commands come as ISO 7816-4 APDUs, which an
 * Iso7816Layer unwraps for its link to the JustinStack.
 */
public class Version0200LockOpening extends Version0100LockOpening {

    private Iso7816Layer isoLayer;

    public Version0200LockOpening(Context context, JustinBleService bleService, MasterDeviceManagerCallbacks callbacks, ConnectionState connectionState) {
        super(context, bleService, callbacks, connectionState);
    }

    @Override
    void createStack() {
        // No JustinStack is made here; the Iso7816Layer serves this opening through its link to
        // the stack.
        isoLayer = new Iso7816Layer(this);
    }

    @Override
    byte[] exchange(byte[] command) {
        return isoLayer.exchange(command);
    }

    /**
     * A simple APDU whose data is a CLOSE command.
     */
    @Override
    boolean isClose(byte[] command) {
        // Byte 5 is the first data byte after CLA, INS, P1, P2 and Lc; for example, 00 01 00 00 02
        // 01 21 carries CLOSE 01 21.
        return command.length > 6 && command[0] == 0x00 && command[5] == 0x01;
    }
}
