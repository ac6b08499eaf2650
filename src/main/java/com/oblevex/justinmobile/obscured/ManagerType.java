/*
 * Two manager kinds, LEGACY and BLUENET, as plain constants.
 */
package com.oblevex.justinmobile.obscured;

public enum ManagerType {
    LEGACY,
    BLUENET
}
