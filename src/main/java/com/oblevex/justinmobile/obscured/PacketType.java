/*
 * Three packet kinds as plain constants, with no data.
 */
package com.oblevex.justinmobile.obscured;

public enum PacketType {
    SIMPLE_REQ,
    MULTI_REQ,
    GET_RESP
}
