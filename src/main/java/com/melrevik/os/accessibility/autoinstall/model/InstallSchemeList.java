/*
 * Pairs a title with its groups; Gson fills both from the parsed list object.
 */
package com.melrevik.os.accessibility.autoinstall.model;

public class InstallSchemeList {
    public InstallSchemeGroups groups;
    public String title;

}
