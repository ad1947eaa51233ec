package com.melrevik.ui.dumpclean;

import java.util.ArrayList;
import java.util.List;

/**
 * One trusted (ignored) item of the junk scan. names holds what the scanners compare exactly:
 * a file path or, for a whole app cache, the package name.
 */
public class GarbageRule {
    public String name;
    public long size;
    public int type;
    public List<String> names = new ArrayList<>();
}
