package com.zendevan.library1.model;

import org.json.JSONObject;

/**
 * Turns a json reply into a model.
 */
public interface IConvertJson {

    interface IConvertModel<T> {
        T createFromJson(JSONObject jsonObject);
    }
}
