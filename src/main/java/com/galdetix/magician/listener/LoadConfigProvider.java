package com.galdetix.magician.listener;

/**
 * Host settings for loading patches.
 */
public interface LoadConfigProvider {
}
