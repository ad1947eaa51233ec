package com.selmetix.windad.consent;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the consent form's data into JSON for its page.
 */
class JSONSerializer {

    static String Serialize(Object data) {
        if (data instanceof Map) {
            return new JSONObject((Map<?, ?>) data).toString();
        }
        if (data instanceof String) {
            return JSONObject.quote((String) data);
        }
        Object wrapped = JSONObject.wrap(data);
        return wrapped == null ? "null" : wrapped.toString();
    }
}
