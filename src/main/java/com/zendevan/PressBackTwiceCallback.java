package com.zendevan;

/**
 * A host callback the user centre holds for the host (set and read through UserCenterSDK); the
 * SDK itself calls nothing on it.
 */
public interface PressBackTwiceCallback {
}
