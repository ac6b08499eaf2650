package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Mono runtime's TypeManager (the host program of the Xamarin peers, which this
 * machine lacks): Activate, which would build a peer's managed counterpart, records the
 * activation.
 */
public final class TypeManager {

    public static final class Activation {
        public final String managedType;
        public final String signature;
        public final Object peer;
        public final Object[] arguments;

        Activation(String managedType, String signature, Object peer, Object[] arguments) {
            this.managedType = managedType;
            this.signature = signature;
            this.peer = peer;
            this.arguments = arguments;
        }
    }

    public static final List<Activation> activations = Collections.synchronizedList(new ArrayList<>());

    private TypeManager() {
    }

    public static void Activate(String managedType, String signature, Object peer, Object[] arguments) {
        activations.add(new Activation(managedType, signature, peer, arguments));
    }
}
