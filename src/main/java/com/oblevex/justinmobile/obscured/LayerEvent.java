/*
 * Five layer events as plain constants, with no data.
 */
package com.oblevex.justinmobile.obscured;

public enum LayerEvent {
    onSimpleReq,
    onMultiReq,
    onSimpleRsp,
    onMultiRsp,
    onDisconnected
}
