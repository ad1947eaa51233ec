package com.melrevik.data.model;

/**
 * Categories and tags; nothing reads its fields yet.
 */
public class ClassifyData {
}
