package com.oblevex.justinmobile.obscured;

/**
 * Hands each whole request to a JustinStack over this link and returns its reply.
 */
public class LinkLayer implements Connection {

    private static final int DEFAULT_TIMEOUT = 0;

    private final KeyProvider keyProvider;
    private JustinStack stack;
    private int timeout = DEFAULT_TIMEOUT;

    public LinkLayer(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
        // The first stack is created here, so exchange works right after construction.
        cleanUpStack();
    }

    public byte[] exchange(byte[] request) {
        return stack.process(request);
    }

    /**
     * Starts the stack afresh, so the next session begins at READY.
     */
    public void cleanUpStack() {
        // This replaces the stack, and any session state held by the old one is dropped.
        stack = new JustinStack(this, keyProvider);
    }

    public void reset() {
        // Only the timeout returns to its default; the stack is left as it is.
        timeout = DEFAULT_TIMEOUT;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
