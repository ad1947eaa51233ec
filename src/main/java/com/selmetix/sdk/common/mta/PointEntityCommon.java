package com.selmetix.sdk.common.mta;

/**
 * A point of the SDK itself.
 */
public class PointEntityCommon extends PointEntityBase {

    public void setSha1(String sha1) {
        put("sha1", sha1);
    }

    public void setMd5(String md5) {
        put("md5", md5);
    }
}
