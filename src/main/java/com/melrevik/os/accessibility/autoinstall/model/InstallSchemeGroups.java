/*
 * Plain data holder for four public string lists, filled by Gson and null when absent in the JSON.
 */
package com.melrevik.os.accessibility.autoinstall.model;

import java.util.ArrayList;

public class InstallSchemeGroups {
    public ArrayList<String> appNames;
    public ArrayList<String> packageNames;
    public ArrayList<String> keywords;
    public ArrayList<String> excludes;
}
