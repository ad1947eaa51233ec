/*
 * Contract for converting objects to JSON strings and back.
 */
package com.galdetix.gamezonesdk.game.json;

public interface JSONProcessor {
    String toJSONString(Object object);
    <T> T toObject(String resultJson, Class<T> aClass);
}
