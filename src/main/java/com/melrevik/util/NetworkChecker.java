package com.melrevik.util;

import com.melrevik.library.util.NetworkUtil;

/**
 * Network availability (the same check as {@link NetworkUtil#isNetworkAvailable}).
 */
public class NetworkChecker extends NetworkUtil {
}
