package com.dalrevex.model;

import org.json.JSONObject;

/**
 * The parameters one union app hands another in a deep link to sign in there.
 */
public class UnionLoginModel {
    public String packageName;
    public String qid;
    public String token;
    public String tokenSign;
    public String extra;

    public static UnionLoginModel buildUnionLoginModel(String packageName, String qid, String token,
                                                       String tokenSign, String extra) {
        UnionLoginModel model = new UnionLoginModel();
        model.packageName = packageName;
        model.qid = qid;
        model.token = token;
        model.tokenSign = tokenSign;
        model.extra = extra;
        return model;
    }

    public static String parseObject2Json(UnionLoginModel model) {
        if (model == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", model.packageName);
            json.put("qid", model.qid);
            json.put("token", model.token);
            json.put("tokenSign", model.tokenSign);
            json.put("extra", model.extra);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * null when the text is not such json.
     */
    public static UnionLoginModel parseJson2Object(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return buildUnionLoginModel(object.optString("packageName"), object.optString("qid"),
                    object.optString("token"), object.optString("tokenSign"), object.optString("extra"));
        } catch (Exception e) {
            return null;
        }
    }
}
