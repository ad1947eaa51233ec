package com.galdetix.magician.service;

import java.io.Serializable;

/**
 * Outcome of installing a patch, told to the result service.
 */
public class PatchResult implements Serializable {
    public boolean isSuccess;
    /** The downloaded patch file. */
    public String rawPatchFilePath;
    /** md5 of the patch. */
    public String patchVersion;
    /** Patch version the app is to run with after its restart. */
    public String targetVersion;
    public long costTime;
    public Throwable e;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath
                + ", patchVersion=" + patchVersion + ", targetVersion=" + targetVersion
                + ", costTime=" + costTime + ", e=" + e + "}";
    }
}
