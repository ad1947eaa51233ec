/*
 * Builds a sensor payload for an app. It starts from the base info map for the app id and marks it
 * with rtype "sensor". For each sample that has values on the chosen channel, it adds the sample's
 * type and a list of value/time pairs, then stamps the build time. A single instance is kept by
 * the nested Holder class.
 */
package com.ishumei.sensor;

import com.ishumei.collect.SensorData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayloadBuilder implements PayloadSource {

    @Override
    public Map<String, Object> getBaseInfo(int appId) {
        return null;
    }

    private PayloadBuilder() {
    }

    public static PayloadBuilder getInstance() {
        return Holder.instance;
    }

    public Map<String, Object> buildPayload(int appId, List<SensorData.Sample> sensorData, String channel) {
                // The rtype, sensor and t keys are written straight into the map returned here.
                final Map<String, Object> payload = BaseInfoProvider.getInstance().getInfo(appId);

        payload.put("rtype", "sensor");

        if (sensorData != null) {
            // A null or empty sample list returns the payload without sensor or t keys.
            if (sensorData.size() == 0) return payload;

            List<Object> sensors = new ArrayList<>();
            for (final SensorData.Sample item : sensorData) {
                Map<String, Object> data = new HashMap<>();
                Map<Long, Object> valueMap = item.getValues(channel);
                // A sample with no values for the channel is skipped. If every sample is skipped,
                // sensor is an empty list but t is still set.
                if (valueMap == null) continue;
                data.put("stype", item.getType());

                List<Object> value = new ArrayList<>();
                for (Map.Entry<Long, Object> entry : valueMap.entrySet()) {
                    Long t = entry.getKey();
                    Object v = entry.getValue();
                    Map<String, Object> kv = new HashMap<>();
                    kv.put("v", v);
                    kv.put("t", t);
                    value.add(kv);
                }

                data.put("value", value);
                sensors.add(data);
            }

            payload.put("sensor", sensors);
            payload.put("t", System.currentTimeMillis());
        }

        return payload;
    }

    /**
     * Holder is initialized the first time getInstance reads it, which creates the one instance.
     */
    private static class Holder {
        private static final PayloadBuilder instance = new PayloadBuilder();
    }
}
