package com.dalrevex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The union login config from the server: the apps (package and signature) whose accounts may
 * be used here.
 */
public class UnionConfigModel {
    private List<VerifyModel> verifyList;

    public List<VerifyModel> getVerifyList() {
        return verifyList;
    }

    /**
     * {"verifyList":[{"packageName":..,"sign":..}]}; null when the text is not such json.
     */
    public static UnionConfigModel parseJson2Object(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UnionConfigModel model = new UnionConfigModel();
            JSONArray array = object.optJSONArray("verifyList");
            if (array != null) {
                model.verifyList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        model.verifyList.add(new VerifyModel(item.optString("packageName"), item.optString("sign")));
                    }
                }
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static class VerifyModel {
        private final String packageName;
        private final String sign;

        public VerifyModel(String packageName, String sign) {
            this.packageName = packageName;
            this.sign = sign;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSign() {
            return sign;
        }
    }

    /**
     * A whitelisted app as handed to the host: its name, package, signature and order.
     */
    public static class PullModel {
        private final String appName;
        private final String packageName;
        private final String sign;
        private final int order;

        public PullModel(String appName, String packageName, String sign, int order) {
            this.appName = appName;
            this.packageName = packageName;
            this.sign = sign;
            this.order = order;
        }
    }
}
