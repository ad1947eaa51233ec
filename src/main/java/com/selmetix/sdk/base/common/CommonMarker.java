/*
 * Declares no members, so implementing it adds no methods.
 */
package com.selmetix.sdk.base.common;

public interface CommonMarker {
}
