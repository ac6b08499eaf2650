/*
 * Drives one connection to a lock for a MobileKey. start resets the connection flags, builds the
 * subclass state machine and its handlers, puts the shared ProtocolFlowContext in IDLE and asks
 * the BLE service to connect. It then relies on a broadcast receiver that passes GATT intents to
 * the subclass through handleBroadcastIntent. Failures raised here go through abort, which clears
 * the key, drops the receiver, returns the flow to IDLE and reports to internalCallbacks. cancel
 * tears the same things down but reports nothing.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.oblevex.justinmobile.obscured.ProtocolFlow.ProtocolEvent;
import com.oblevex.justinmobile.obscured.ProtocolFlow.ProtocolState;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMasterDeviceManager implements MasterDeviceManager {

    Logger logger = LoggerFactory.getLogger(AbstractMasterDeviceManager.class);

    StateMachine stateMachine;
    ProtocolFlowContext flowContext;
    JustinBleService bleService;
    MobileKey mobileKey;
    /**
     * Holds the running and connected flags: start sets running true and connected false, and only
     * a GATT connected broadcast in the subclass sets connected.
     */
    ConnectionState connectionState;
    MasterDeviceManagerCallbacks callbacks;
    LockOpeningResult lockOpeningResult;
    Context context;
    /**
     * Main-looper handler that holds the 3000 ms connection timeout; cancel clears it, and so does
     * the subclass when the GATT link comes up.
     */
    Handler timeoutHandler;

    private BroadcastReceiver receiver;
    private ScannedDevice peripheral;

    /**
     * Failures are reported through this object, while the caller's callbacks sit in callbacks;
     * abort passes its skip flag on to it.
     */
    final MasterDeviceManagerCallbacks internalCallbacks = new InternalCallbacks(this);

    public AbstractMasterDeviceManager(Context context, JustinBleService bleService, ScannedDevice peripheral) {
        this.context = context;
        this.bleService = bleService;
        this.connectionState = new ConnectionState();
        this.peripheral = peripheral;
        this.flowContext = new ProtocolFlowContext();
    }

    @Override
    public void start(MobileKey mobileKey, int numAttempts, MasterDeviceManagerCallbacks callbacks) {

        this.connectionState.setRunning(true);
        this.connectionState.setConnected(false);

        this.mobileKey = mobileKey;
        this.callbacks = callbacks;
        this.lockOpeningResult = null;

        // Without a BLE service nothing is built or registered, and the failure is reported as 500
        // without touching GATT.
        if (bleService == null) {
            abort(new JustinException(500), false, false);
            return;
        }

        logger.debug("Starting flow version ");
        buildStateMachine();

        registerStateHandlers();

        // The context is reset and set to IDLE before the machine starts, so a reused manager
        // begins every attempt from IDLE.
        flowContext.reset();
        flowContext.setState(ProtocolState.IDLE);

        stateMachine.start(true, flowContext);

        boolean isConnectedSuccessfully = false;

        // A missing peripheral or address counts as a connect that failed.
        if (this.peripheral != null && this.peripheral.getAddress() != null) {
            isConnectedSuccessfully = this.bleService.connect(this.peripheral.getAddress());
        }

        // A connect that could not be requested is fed to the machine as a disconnect; only when
        // fire returns false does it fail directly with 400 and disconnect.
        if (!isConnectedSuccessfully) {
            if (!flowContext.fire(ProtocolEvent.disconnect)) {
                fail(new JustinException(400));
            }
            return;
        }

        //Timeout handle, posted only once the connect request is made
        this.timeoutHandler = new Handler(this.context.getMainLooper());
        this.timeoutHandler.postDelayed(new TimeoutTask(this), 3000L);

        // Register Broadcast receiver
        unregisterReceiver();
        receiver = new ProtocolReceiver(this);
        context.registerReceiver(receiver, ProtocolVersions.getGattIntentFilter());
    }

    @Override
    public void setPeripheral(ScannedDevice peripheral) {
        this.peripheral = peripheral;
    }

    @Override
    public void cancel() {

        logger.debug("Canceling MasterDeviceManager processes...");

        this.connectionState.setRunning(false);
        this.connectionState.setConnected(false);

        unregisterReceiver();

        // Clearing callbacks and the key here is why cancel reports nothing to the caller, unlike
        // abort.
        this.callbacks = null;
        this.mobileKey = null;

        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }

        disconnectGatt();

        if (this.flowContext != null) {
            this.flowContext.setState(ProtocolState.IDLE);
        }

        if (lockOpeningResult != null) {
            lockOpeningResult.reset();
        }

        logger.debug("MasterDeviceManager processes cancelled");
    }

    /**
     * Unregisters the broadcast receiver, returning whether it succeeded
     */
    boolean unregisterReceiver() {

        // Context.unregisterReceiver throws when the receiver is null or not registered; in that
        // case this returns false instead of throwing.
        boolean unregistered = false;

        try {
            this.context.unregisterReceiver(receiver);
            unregistered = true;
        } catch (Exception e) {
            // Absorb the exception
        }

        return unregistered;
    }

    /**
     * Disconnects from the Ble Service
     */
    private void disconnectGatt() {
        logger.debug("tryDisconnectGattIfConnected");
        // disconnect is followed by close, and exceptions from either are swallowed so teardown
        // goes on.
        try {
            if (this.bleService != null) {
                bleService.disconnect();
                bleService.close();
            }
        } catch (Exception e) {
        }
    }

    private void fail(JustinException exception) {
        terminate(exception, true);
    }

    /**
     * Fails and triggers the {@literal onFailure} callback, optionally disconnecting.
     *
     * @param exception exception to be reported to the {@literal onFailure} callback
     */
    void terminate(JustinException exception, boolean disconnect) {
        abort(exception, disconnect, false);
    }

    /**
     * Aborts the process
     *
     * @param justinException exception to be reported
     * @param terminate       whether to disconnect from the Ble Service
     * @param skipCallback    flag forwarded to the failure callback
     */
    void abort(JustinException justinException, boolean terminate, boolean skipCallback) {
        mobileKey = null;
        unregisterReceiver();
        if (flowContext != null) {
            flowContext.setState(ProtocolState.IDLE);
        }

        // The GATT link is dropped only when terminate is true; the 500 path in start passes false
        // because no connection was requested.
        if (terminate) {
            disconnectGatt();
        }

        internalCallbacks.onFailure(justinException, skipCallback);
    }

    /**
     * Handles specific Bluetooth broadcast events for subclasses
     * @param intent The Broadcast intent
     */
    protected abstract void handleBroadcastIntent(@NonNull Intent intent);

    /**
     * Builds the specific StateMachine
     */
    protected abstract void buildStateMachine();

    /**
     * Registers the state handlers
     */
    protected abstract void registerStateHandlers();

}
