/*
 * Plain holder for per-kind file counts: pictures, voice and files.
 */
package com.melrevik.ui.dumpclean.tencent.model;

public class CountSummary {
    public int picCount;
    public int voiceCount;
    public int fileCount;
}
