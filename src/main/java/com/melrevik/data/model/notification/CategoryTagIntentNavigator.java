/*
 * Turns a notification icon's typeVal into an Intent that opens a category listing filtered by
 * tags. typeVal must hold exactly five '|'-separated parts: comma-separated tags, search type,
 * category id, category name and category tag. Any other count, or a null or empty value, gives
 * null.
 */
package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.ClassifyTag;
import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;

import java.util.ArrayList;
import java.util.List;

/****
 * 分类标签类型Navigator
 */
public class CategoryTagIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo pIntentMapper) {
        // Null input is still checked despite @NonNull, and it returns null.
        if (pIntentMapper != null && !TextUtils.isEmpty(pIntentMapper.typeVal)) {
            String typeValue = pIntentMapper.typeVal;
            // For example, "rpg,card|1|12|Games|hot" gives five parts. split drops trailing empty
            // strings, so "a|b|c|d|" gives four parts and is rejected.
            String[] param = typeValue.split("\\|");
            if (param.length != 5) {
                return null;
            }
            String tagContent = param[0]; //标签参数--数组
            String searchType = param[1];
            String categoryId = param[2];
            String categoryName = param[3];
            String categoryTag = param[4];

            String[] strTags = tagContent.split(",");

            List<ClassifyTag> tagList = new ArrayList<>();
            for (int i = 0; i < strTags.length; i++) {
                ClassifyTag classify = new ClassifyTag();
                classify.tag = strTags[i];
                // Every tag gets tagId 0 because typeVal carries only tag names.
                classify.tagId = 0;
                tagList.add(classify);
            }

            Intent intent = new Intent();
            // notification 21 and from_where 93 are fixed codes for this path; the cast to
            // ArrayList holds because tagList was created as one.
            intent.putExtra("notification", 21)
                    .putExtra("categoryid", categoryId)
                    .putExtra("classtype", searchType)
                    .putExtra("categoryname", categoryName)
                    .putExtra("categorytag", categoryTag)
                    .putExtra("tags", (ArrayList<ClassifyTag>) tagList)
                    .putExtra("from_where", 93);
            IntentWrapper fWrapper = new IntentWrapper();
            fWrapper.setIntent(intent);
            return fWrapper;
        }
        return null;
    }
}
