package com.selmetix.sdk.base.common;

import com.selmetix.sdk.base.models.BaseAdUnit;

/**
 * Result of loading an ad unit.
 */
public interface AdLoadListener {

    void onLoadFailed(BaseAdUnit adUnit, String error);
}
