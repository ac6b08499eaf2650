package com.oblevex.justinmobile.obscured;

/**
 * Whether a manager's opening is running, and whether its lock is connected.
 */
public class ConnectionState {

    /**
     * Both flags are volatile, so a write on one thread is seen by the next read on another.
     * Setting both is not atomic.
     */
    private volatile boolean running;
    private volatile boolean connected;

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
