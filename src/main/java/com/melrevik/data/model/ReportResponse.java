/*
 * Carries the status code of a report reply; a status equal to STATUS_SUCCESS (1) means the report
 * was accepted.
 */
package com.melrevik.data.model;

import android.support.annotation.Keep;

public class ReportResponse {
    public static int STATUS_SUCCESS = 1;

    @Keep
    public int status;
}
