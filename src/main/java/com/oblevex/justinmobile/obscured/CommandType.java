/*
 * Four command kinds, as plain constants with no data.
 */
package com.oblevex.justinmobile.obscured;

public enum CommandType {
    Open,
    Close,
    ReadTag,
    WriteTag
}
