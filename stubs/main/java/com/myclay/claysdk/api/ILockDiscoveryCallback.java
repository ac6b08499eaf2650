package com.myclay.claysdk.api;

import com.myclay.claysdk.api.error.ClayException;

/**
 * Stand-in for the outside lock SDK's discovery callback, which no registry serves: the calls
 * that DoorService_LockCallBack takes.
 */
public interface ILockDiscoveryCallback {

    void onFailure(ClayException exception);

    void onPeripheralFound();

    void onSuccess();
}
