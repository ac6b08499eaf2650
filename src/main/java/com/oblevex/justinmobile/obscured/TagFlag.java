/*
 * Flags that mark a key tag readable or writable, with or without security.
 */
package com.oblevex.justinmobile.obscured;

public enum TagFlag {
    READABLE,
    READ_WITHOUT_SECURITY,
    WRITABLE,
    WRITE_WITHOUT_SECURITY
}
