/*
 * Runs one opening session over the GATT connection that JustinBleService holds. start listens for
 * the service's broadcasts and turns on notifications of the session channel. Each notified
 * command is answered through exchange and written back, and the write-finished broadcast that
 * follows a CLOSE reports success. Code 409 (notifications refused) and code 406 (write refused or
 * link lost) end the session through fail. In both cases finish stops listening and marks the
 * connection not running before any callback is made. The object itself is the Connection and
 * KeyProvider handed to JustinStack.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import java.util.UUID;

/**
 * Protocol version 0100: the lock notifies each command on the session channel, the command goes
 * bare to a JustinStack holding the key, and the reply is written back. Once the reply to CLOSE
 * is written, the key's audit record is the result.
 */
public class Version0100LockOpening implements LockOpeningResult, Connection, KeyProvider {

    /**
     * Carries both the lock's commands, as notifications, and this side's replies, as writes.
     */
    static final UUID SESSION_CHANNEL = UUID.fromString("B6E60004-E2E3-BC82-4C72-929D0D29CA17");

    private final Context context;
    private final JustinBleService bleService;
    private final MasterDeviceManagerCallbacks callbacks;
    private final ConnectionState connectionState;

    /**
     * Registered in start and unregistered in reset; routes every broadcast to
     * handleBroadcastIntent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcastIntent(intent);
        }
    };

    private MobileKey mobileKey;
    private JustinStack stack;
    private BluetoothGattCharacteristic channel;
    /**
     * Set from each incoming command, so it is true only while the latest command was a CLOSE.
     */
    private boolean closing;

    public Version0100LockOpening(Context context, JustinBleService bleService, MasterDeviceManagerCallbacks callbacks, ConnectionState connectionState) {
        this.context = context;
        this.bleService = bleService;
        this.callbacks = callbacks;
        this.connectionState = connectionState;
    }

    @Override
    public void start(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
        // Clearing it keeps a CLOSE left from an earlier session from ending this one at its first
        // write.
        this.closing = false;
        // The stack exists before the receiver is registered, so the first command broadcast finds
        // it ready.
        createStack();
        context.registerReceiver(receiver, ProtocolVersions.getGattIntentFilter());
        // Needs a connection whose services are discovered: without a connection the service list
        // is null.
        channel = bleService.getSupportedGattServices().get(0).getCharacteristic(SESSION_CHANNEL);
        // The lock's answer to the descriptor write is not awaited; only a refusal to start it
        // fails, with 409.
        if (!bleService.enableNotification(channel)) {
            fail(409);
        }
    }

    @Override
    public void reset() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // reset can run again after an earlier reset or before start.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not listening
        }
    }

    /**
     * Subclasses replace this; the opening serves as both the Connection and the KeyProvider of
     * the stack.
     */
    void createStack() {
        stack = new JustinStack(this, this);
    }

    /**
     * Gives the reply bytes for one command; subclasses change the framing here.
     */
    byte[] exchange(byte[] command) {
        return stack.process(command);
    }

    boolean isClose(byte[] command) {
        // A first byte of 0x01 marks CLOSE; an empty command is never one.
        return command.length > 0 && command[0] == 0x01;
    }

    @Override
    public MobileKey getKey() {
        return mobileKey;
    }

    /**
     * This opening has one key, whatever the lock asks for.
     */
    @Override
    public Pair<MobileKey, Boolean> findKey(String id) {
        return new Pair<>(mobileKey, true);
    }

    private void handleBroadcastIntent(Intent intent) {
        // String.valueOf turns a null action into "null", which matches no case, instead of
        // throwing.
        switch (String.valueOf(intent.getAction())) {
            case JustinBleService.ACTION_DATA_AVAILABLE:
                // The service sends values as hex in EXTRA_DATA, so they are decoded back to bytes
                // here.
                byte[] command = HexUtils.fromHex(intent.getStringExtra(JustinBleService.EXTRA_DATA));
                closing = isClose(command);
                // The reply goes back on the same characteristic; its completion arrives later as
                // ACTION_DATA_WRITE_FINISHED.
                channel.setValue(exchange(command));
                if (!bleService.writeCharacteristic(channel)) {
                    fail(406);
                }
                break;
            case JustinBleService.ACTION_DATA_WRITE_FINISHED:
                // Only the write of the reply to a CLOSE ends the session; other finished writes
                // are ignored.
                if (closing) {
                    finish();
                    // The audit tag's value, as written into the key during the session, becomes
                    // the result, so the key must hold an AUDIT tag.
                    callbacks.onSuccess(new AuditRecord(mobileKey.getKeyTag(new TagNumber(TagNumber.AUDIT)).getValue()));
                }
                break;
            case JustinBleService.ACTION_GATT_DISCONNECTED:
                // A lost link fails the opening at any point, even after a CLOSE whose reply write
                // has not finished.
                connectionState.setConnected(false);
                fail(406);
                break;
        }
    }

    private void fail(int code) {
        finish();
        callbacks.onFailure(new JustinException(code), false);
    }

    /**
     * Common ending for success and failure: stops listening and marks the connection state not
     * running.
     */
    private void finish() {
        reset();
        connectionState.setRunning(false);
    }
}
