package com.melrevik.data.http.model;

/**
 * App info looked up from a download URL; nothing reads its fields yet.
 */
public class WashPackageEntity {
}
