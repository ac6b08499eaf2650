package mono.android;

/**
 * Stand-in for the Mono runtime's IGCUserPeer (the host program of the Xamarin peers, which this
 * machine lacks): a Java peer that keeps references for its managed counterpart.
 */
public interface IGCUserPeer {

    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
