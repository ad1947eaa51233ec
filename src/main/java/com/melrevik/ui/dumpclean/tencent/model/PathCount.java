/*
 * Plain pair of a path and an integer count.
 */
package com.melrevik.ui.dumpclean.tencent.model;

public class PathCount {
    public String path;
    public int count;
}
