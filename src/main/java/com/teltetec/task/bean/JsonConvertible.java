/*
 * Contract for objects that build their own org.json JSONObject representation.
 */
package com.teltetec.task.bean;

import org.json.JSONObject;

/**
 *
 * description ： 可转化为json数据的接口
 *
 */
public interface JsonConvertible {

    public JSONObject transToJsonObject();

}
