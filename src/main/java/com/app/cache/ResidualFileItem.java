package com.app.cache;

import java.util.List;

/**
 * Files an uninstalled app left behind.
 */
public class ResidualFileItem extends JunkItem {
    /** Row id of the app in the residue database. */
    public int packageId;
    public String path;
    public List<String> files;
}
