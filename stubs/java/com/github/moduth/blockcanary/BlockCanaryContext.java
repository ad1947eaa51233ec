// Stand-in for com.github.moduth.blockcanary.BlockCanaryContext (BlockCanary): the settings of the
// main-thread block monitor; apps override them.
package com.github.moduth.blockcanary;

public class BlockCanaryContext {

    /** A message handled on the main thread for longer than this (ms) counts as a block. */
    public int getConfigBlockThreshold() {
        return 1000;
    }

    /** Whether blocks are shown to the user; the stand-in only logs and writes them. */
    public boolean isNeedDisplay() {
        return false;
    }

    /** The folder, under external storage, the block logs are written to. */
    public String getLogPath() {
        return "/blockcanary/";
    }
}
