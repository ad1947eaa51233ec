package com.selmetix.sdk.base.common;

/**
 * Base of the loaders of ad units.
 */
public abstract class BaseAdLoader {
}
