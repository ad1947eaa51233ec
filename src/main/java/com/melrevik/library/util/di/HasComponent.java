package com.melrevik.library.util.di;

/**
 * An activity that holds a dependency injection component its fragments inject from.
 */
public interface HasComponent<C> {

    C getComponent();
}
