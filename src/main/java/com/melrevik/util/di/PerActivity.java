package com.melrevik.util.di;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Scope of objects that live as long as an activity.
 */
@Scope
@Retention(RUNTIME)
public @interface PerActivity {
}
