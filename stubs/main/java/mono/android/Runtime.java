package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Mono runtime (the host program of the Xamarin peers, which this machine
 * lacks). register binds the n_ natives that a peer's __md_methods lists through the small JNI
 * library stubs/native/monostub.c, so that each call of one reaches dispatch, this stand-in's
 * managed side, which records the peer, the method and its argument.
 */
public final class Runtime {

    /**
     * One native call that reached the managed side.
     */
    public static final class Call {
        public final Object peer;
        public final String method;
        public final Object argument;

        Call(Object peer, String method, Object argument) {
            this.peer = peer;
            this.method = method;
            this.argument = argument;
        }
    }

    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    static {
        System.loadLibrary("monostub");
    }

    private Runtime() {
    }

    /**
     * Each line of methods is "native name:JNI signature:handler:invoker type".
     */
    public static void register(String managedType, Class<?> peer, String methods) {
        for (String line : methods.split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split(":");
            if (!bind(peer, parts[0], parts[1])) {
                throw new IllegalStateException("Cannot bind " + parts[0] + " of " + managedType);
            }
        }
    }

    private static native boolean bind(Class<?> peer, String name, String signature);

    static void dispatch(Object peer, String method, Object argument) {
        calls.add(new Call(peer, method, argument));
    }
}
