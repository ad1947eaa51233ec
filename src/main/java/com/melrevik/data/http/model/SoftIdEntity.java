/*
 * Links a numeric softId to a package name.
 */
package com.melrevik.data.http.model;

public class SoftIdEntity {
    public int softId;
    public String packageName;
}
