package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * The keys that a client hands to the protocol stack.
 */
public interface KeyProvider {

    MobileKey getKey();

    /**
     * The key with the given id, and whether reading and writing its tags is enabled.
     */
    Pair<MobileKey, Boolean> findKey(String id);
}
