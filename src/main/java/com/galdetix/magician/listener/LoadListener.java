package com.galdetix.magician.listener;

/**
 * Host listener of patch loading.
 */
public interface LoadListener {
}
