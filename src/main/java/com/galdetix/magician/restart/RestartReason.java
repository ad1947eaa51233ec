package com.galdetix.magician.restart;

/**
 * Why a restart is asked for.
 */
public enum RestartReason {
    /** The app went to the background. */
    BACK_TO_HOME
}
