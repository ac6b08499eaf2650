package com.oblevex.justinmobile.obscured;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.oblevex.justinmobile.sdk.ble.IJustinBleMobileKeyRetriever;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultBaseCallbacks;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.LockOpeningParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class defining the common logic to connect with a master device.
 */
public abstract class AbstractLockOpeningHandler {

    /**
     * Opening mode 0 is used whenever the caller passes no params; the scan callback reads it only
     * when openingParams is null.
     */
    protected LockOpeningParams defaultLockOpeningParams = new LockOpeningParams.Builder().setOpeningMode(0).build();
    final ServiceConnection mServiceConnection = new ServiceConnectionListener(this);
    private Handler handlerMainProcess;
    Context mContext;
    BleScanner mJustinDeviceScanner;
    JustinBleService mJustinBleService;
    int retryCount;
    Logger logger = LoggerFactory.getLogger(AbstractLockOpeningHandler.class);
    MasterDeviceManager masterDeviceManager;
    IJustinBleMobileKeyRetriever keyRetriever;
    IJustinBleResultBaseCallbacks startProcessCallbacks;


    /**
     * Default constructor
     *
     * @param context - Context
     */
    protected AbstractLockOpeningHandler(Context context) throws JustinException {

        mContext = context;

        // Register ApplicationCallbacks
        Service service = mJustinBleService;
        // mJustinBleService is never assigned before this point in the constructor, so this branch
        // only runs if a field initializer or subclass has set it.
        if (service != null) {
            Application application = service.getApplication();
            if (application != null) {
                ApplicationUtils.registerCallbacks(application, new ApplicationCallbacks(this));
            }
        }

        // Check permissions
        int bluetoothPermission = mContext.checkCallingOrSelfPermission("android.permission.BLUETOOTH");
        int adminPermission = mContext.checkCallingOrSelfPermission("android.permission.BLUETOOTH_ADMIN");
        // Both legacy Bluetooth permissions must be granted; either one missing makes construction
        // fail with code 404.
        if (bluetoothPermission != PackageManager.PERMISSION_GRANTED || adminPermission != PackageManager.PERMISSION_GRANTED) {
            throw new JustinException(404);
        }
    }

    /**
     * Handles the logic to start the lock opening process
     *
     * @param keyRetriever  - provides the Mobile Key used to open the lock
     * @param callbacks     - callbacks notified with the result of the process
     * @param openingParams - parameters of the lock opening
     */
    protected synchronized void handleStartOpening(@NonNull IJustinBleMobileKeyRetriever keyRetriever, @NonNull IJustinBleResultBaseCallbacks callbacks, @NonNull LockOpeningParams openingParams) {

        logger.debug("<START>");

        // The running flag lives in FlagStore under the BLE key, not in this instance, so a second
        // handler also sees an opening already in progress and gets 401: told to these callbacks
        // alone, on the main thread, while the running opening goes on.
        if (getRunningState()) {
            new Handler(mContext.getMainLooper()).post(() -> callbacks.onFailure(new JustinException(401)));
            return;
        }

        // Bind to the BLE service
        Intent intent = new Intent(this.mContext, JustinBleService.class);
        // The service is bound before the running flag is set; finishExecutionTasks later unbinds
        // it and tolerates the case where it was never registered.
        this.mContext.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE);

        startProcessCallbacks = callbacks;
        this.keyRetriever = keyRetriever;
        // A fresh main-looper Handler per opening: every callback and the timeout run on the main
        // thread, and cancelTimer clears only this Handler's queue.
        this.handlerMainProcess = new Handler(mContext.getMainLooper());

        // The whole start holds the instance lock, so two starts on the same handler cannot both
        // pass the running check above before the flag is set here.
        setRunningState(true);

        // Check the location permission when it is required
        if (hasPermissionsToContinue()) {

            // Handle timeout
            handlerMainProcess.postDelayed(new TimeoutRunnable(this), 10000L);

            // Start execution
            retryCount = 3;
            try {
                executeScanning(openingParams);
            } catch (JustinException je) {
                callOnFailure(je);
            } catch (Exception e) {
                // Any unchecked failure from the scan setup is reported as the generic code
                // 400 instead of propagating to the caller.
                callOnFailure(new JustinException(400));
            }
        }
    }

    /**
     * Scans for nearby peripherals and handles the found one.
     *
     * @throws JustinException if the scan cannot be started
     */
    private void executeScanning(@NonNull LockOpeningParams openingParams) throws JustinException {

        logger.debug("<EXECUTE_SCANNING>");

        mJustinDeviceScanner = new BleScanner(mContext);
        // The scan lasts up to 10000 ms; onDeviceSelected receives null when it ends without a match,
        // which is reported as 410.
        mJustinDeviceScanner.startScan(10000, new BleScanner.Listener() {

            @Override
            public void onDeviceSelected(ScannedDevice foundDevice) {

                if (foundDevice != null) {

                    logger.debug(String.format("Success called with peripheral: %s - Address: %s", foundDevice.getName(), foundDevice.getAddress()));

                    // Callback function called when the lock has been found
                    callOnPeripheralFound();

                    // Check Mobile Key to open the lock
                    MobileKey mobileKey = keyRetriever.retrieve();
                    // The opening mode is applied to the key before its validity check, so this
                    // call receives a null key when the retriever returns none.
                    OpeningModes.apply(mobileKey, openingParams == null ? defaultLockOpeningParams.getOpeningMode() : openingParams.getOpeningMode());

                    // Check key and connect
                    if (mobileKey != null && mobileKey.isValid()) {
                        executeConnectPeripheral(mContext, foundDevice, mobileKey);
                    } else {
                        logger.error("Provided key is not valid");
                        callOnFailure(new JustinException(402));
                    }

                } else {
                    logger.debug("Timeout reached with no locks found");
                    callOnFailure(new JustinException(410));
                }
            }
        });
    }

    /**
     * Connects with the given device and initiates the protocol (if supported)
     *
     * @param context   - context
     * @param device    - device found on scanning
     * @param mobileKey - Mobile Key to be used on the lock opening process
     */
    final void executeConnectPeripheral(Context context, ScannedDevice device, MobileKey mobileKey) {

        // The timeout or a failure may already have finished the process while the scan result was
        // being handled; in that case nothing is started.
        if (this.getRunningState() == false) {
            logger.debug("Executed executeConnectPeripheral when Running = false");
            return;
        }

        // Try to connect to the peripheral
        logger.debug("<CONNECTING> - " + device.getAddress());

        this.masterDeviceManager = MasterDeviceManagerFactory.create(context, mJustinBleService, device);
        // The manager is asked for 3 attempts, matching retryCount.
        this.masterDeviceManager.start(mobileKey, 3, new MasterDeviceCallbacks(this, context, device, mobileKey));
    }

    // region <Success, Failure, etc callbacks>

    /**
     * Notifies that a peripheral has been found
     */
    final void callOnPeripheralFound() {

        // Late notifications after the process finished are dropped so the caller never sees a
        // peripheral after its result.
        if (getRunningState() == false) {
            return;
        }

        this.handlerMainProcess.post(new PeripheralFoundRunnable(this));
    }

    /**
     * Called when the lock opening process succeeds
     *
     * @param auditRecords - Audit Records
     */
    final void callOnSuccess(@NonNull final AuditRecord auditRecords) {

        if (this.getRunningState() == false) {
            return;
        }

        // Cleanup runs first so the running flag is already false when the success callback fires,
        // letting the caller start a new opening from inside it.
        finishExecutionTasks();
        this.handlerMainProcess.post(new Runnable() {
            @Override
            public void run() {
                if (startProcessCallbacks != null) {
                    if (startProcessCallbacks instanceof IJustinBleResultCallbacks) {
                        final IJustinBleResultCallbacks lockOpeningCallbacks = (IJustinBleResultCallbacks) startProcessCallbacks;
                        lockOpeningCallbacks.onSuccess(auditRecords.getResult());
                    }
                    // Clearing the callbacks makes the result delivered at most once; base
                    // callbacks that are not IJustinBleResultCallbacks are cleared without being
                    // told of success.
                    startProcessCallbacks = null;
                }
            }
        });
    }


    /**
     * Called when the lock opening process has failed
     *
     * @param exception - JustinException
     */
    final void callOnFailure(@NonNull JustinException exception) {
        logger.error(exception.getLocalizedMessage());
        // handlerMainProcess is only created in handleStartOpening, so this must not be reached
        // before a start.
        this.handlerMainProcess.post(new FailureRunnable(this, exception));
    }

    // endregion

    /**
     * Stops execution tasks
     */
    final void finishExecutionTasks() {

        logger.debug("finishExecutionTasks");

        if (this.mJustinBleService != null) {
            this.mJustinBleService.disconnect();
        }

        // Unbind
        try {
            // Unbinding throws when the connection was never bound or already unbound; that case
            // is only logged.
            this.mContext.unbindService(mServiceConnection);
        } catch (RuntimeException re) {
            logger.debug("Service not registered");
        } finally {
            // The service reference is dropped even when unbinding failed, so later calls see no
            // service.
            mJustinBleService = null;
        }

        this.setRunningState(false);
        this.cancelTimer();

        if (mJustinDeviceScanner != null) {
            mJustinDeviceScanner.stopScan();
        }
    }

    /**
     * Cancels timer execution and tasks
     */
    private void cancelTimer() {
        if (this.handlerMainProcess != null) {
            // A null token removes every pending runnable on this Handler, including queued
            // success, failure and peripheral-found posts, not just the timeout.
            this.handlerMainProcess.removeCallbacksAndMessages(null);
        }
    }

    // region <Utils>

    /**
     * Check if has the needed permissions
     *
     * @return - <code>boolean</code> indicating whether we have permissions to continue with the process
     */
    private boolean hasPermissionsToContinue() {
        // Only check COARSE location permission when it is required
        if (DeviceUtils.needsLocationPermission(this.mContext) && this.mContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Coarse location is required only on platforms where DeviceUtils says so; a
            // missing grant fails with 501, and the running flag stays set until that failure is
            // delivered.
            this.callOnFailure(new JustinException(501));
            return false;
        }

        return true;
    }

    /**
     * Returns whether the execution is running or not
     *
     * @return a boolean indicating whether the lock opening process is running
     */
    private boolean getRunningState() {
        // Global process-wide flag shared by every handler instance.
        return FlagStore.getFlag(FlagStore.FlagKey.BLE);
    }

    /**
     * Sets the running state of the lock opening process
     *
     * @param value - <code>boolean</code> indicating whether the lock opening process is running or not
     */
    private void setRunningState(boolean value) {
        FlagStore.setFlag(FlagStore.FlagKey.BLE, value);
    }

    // endregion

}
