/*
 * Pairs an OS version string with its InstallSchemeGroups solution.
 */
package com.melrevik.data.http.model;

import com.melrevik.os.accessibility.autoinstall.model.InstallSchemeGroups;

public class AutoInstallSolutionEntity {

    public String osVersion;
    public InstallSchemeGroups solution;
}
