package com.melrevik.os.root;

import com.melrevik.os.root.execption.NoAuthorizationException;

/**
 * Whether the device has granted the app a super-user shell.
 */
public class RootManager {
    private static final RootManager INSTANCE = new RootManager();

    private volatile boolean rooted;

    public static RootManager getInstance() {
        return INSTANCE;
    }

    /** The last known state, without asking su. */
    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    /** Asks for a su shell now (the user may be prompted); run it off the main thread. */
    public boolean isRootAvailable() {
        try {
            ShellSupervisor.getInstance();
            return true;
        } catch (NoAuthorizationException e) {
            rooted = false;
            return false;
        }
    }
}
