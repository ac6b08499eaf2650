/*
 * Reports a manager's outcome: an audit record on success, or an exception.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface MasterDeviceManagerCallbacks {

    void onSuccess(AuditRecord auditRecord);

    void onFailure(JustinException exception, boolean skipCallback);
}
