package com.ishumei.sensor;

import java.util.Map;

/**
 * Source of the base device info a report is built on.
 */
public interface PayloadSource {
    Map<String, Object> getBaseInfo(int appId);
}
