package com.oblevex.justinmobile.obscured;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide boolean flags. A key that was never set reads as false.
 */
public class FlagStore
{
    public enum FlagKey
    {
        BLE
    }

    private static volatile FlagStore instance;
    private static Map flags;

    private FlagStore()
    {
        flags = new HashMap();
    }

    /**
     * Lazy set-up with a double-checked lock. The map is created here and then again in the
     * constructor, both before the instance is published, so no flag set once it is seen is lost.
     */
    private static void ensureInstance()
    {
        if(instance == null)
            synchronized (FlagStore.class)
            {
                if(instance == null)
                {
                    flags    = new HashMap();
                    instance = new FlagStore();
                }
            }
    }

    public static boolean getFlag(FlagKey flag)
    {
        ensureInstance();
        if(!flags.containsKey(flag))
            return false;
        // Unboxing is safe because setFlag only ever stores non-null Boolean values.
        return (Boolean) flags.get(flag);
    }

    public static void setFlag(FlagKey flag, boolean flagState)
    {
        ensureInstance();
        flags.put(flag, flagState);
    }

}
