package com.melrevik.data.http.model;

/**
 * Rubbish clean library; nothing reads its fields yet.
 */
public class CleanRubbishLibraryEntity {
}
