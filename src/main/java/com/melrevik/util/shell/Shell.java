package com.melrevik.util.shell;

/**
 * A shell that runs commands (e.g. with root rights for silent installs).
 */
public interface Shell {

    /**
     * Runs the command and returns its output.
     */
    String execute(String cmd);
}
