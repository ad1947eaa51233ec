package com.ishumei.collect;

import java.util.Map;

/**
 * Sensor samples collected for a report.
 */
public class SensorData {

    /**
     * One sensor's values, by channel, each channel a map of time (ms) to value.
     */
    public static class Sample {
        private final int type;
        private final Map<String, Map<Long, Object>> values;

        public Sample(int type, Map<String, Map<Long, Object>> values) {
            this.type = type;
            this.values = values;
        }

        public int getType() {
            return type;
        }

        public Map<Long, Object> getValues(String channel) {
            return values == null ? null : values.get(channel);
        }
    }
}
