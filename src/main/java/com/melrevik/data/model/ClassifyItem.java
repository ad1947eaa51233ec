/*
 * Category record with a name, id, image and tags. getTagsArray and getType never return null.
 */
package com.melrevik.data.model;

import java.util.ArrayList;
import java.util.List;

public class ClassifyItem {
    public String cateName;
    public String cateId;
    public String img;
    public int sourceFrom;
    public int typeId;
    public List<ClassifyTag> tagList;

    public List<ClassifyTag> getTagsArray() {
        if (tagList != null)
            return tagList;
        return new ArrayList<>();
    }

    public String getType() {
        String type = "";
        // typeId 17 yields "soft" and 18 yields "game"; any other value, including 0 when unset,
        // yields an empty string.
        if (typeId == 17) {
            type = "soft";
        } else if (typeId == 18) {
            type = "game";
        }

        return type;
    }
}
