/*
 * Looks up one entrance configuration by type in the stored entrance list and fills in default
 * icons and a default title for types 2 and 3 when fields are missing. When no list is stored, a
 * built-in list holding only types 2 and 3 is used, so any other type then yields null. The first
 * matching entity is patched in place and returned, so the defaults stay on that object
 * afterwards.
 */
package com.melrevik.ui.xingqiu.util;

import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EntranceConfigHelper {

    /**
     * Type values compared against XQEntranceEntity.getType(); only 2 and 3 get default filling.
     */
    public static final int ENTRANCE_TYPE_1 = 1;
    public static final int ENTRANCE_TYPE_2 = 2;
    public static final int ENTRANCE_TYPE_3 = 3;
    public static final int ENTRANCE_TYPE_4 = 4;
    public static final int ENTRANCE_TYPE_5 = 5;
    public static final int ENTRANCE_TYPE_6 = 6;
    public static final int ENTRANCE_TYPE_7 = 7;
    public static final int ENTRANCE_TYPE_8 = 8;
    public static final int ENTRANCE_TYPE_9 = 9;
    public static final int ENTRANCE_TYPE_10 = 10;

    public static final String XQ_MIDDLE_ICON_URI = "res:///2130838162";
    public static final String XQ_ICON_URI = "res:///2130837710";
    public static final String XQ_ACT_ICON_URI = "res:///2130837711";

    public static XQEntranceEntity getEntranceEntity(int type){
        List<XQEntranceEntity> entities = AppUtil.getXqEntrances();
        // Only a null list triggers the defaults; an empty stored list skips them, and the method
        // returns null.
        if (entities == null){
            entities = createDefaultEntrances();
        }
        for (XQEntranceEntity entity : entities){
            if (entity == null){
                continue;
            }
            if (entity.getType() == type){
                if (type == ENTRANCE_TYPE_2){
                    // An empty icon or a null or empty content list replaces both: the icon
                    // becomes the middle-icon URI and the content becomes a one-item list holding
                    // the default title.
                    if (TextUtils.isEmpty(entity.getIcon())
                            || (entity.getContent() == null || entity.getContent().isEmpty())){
                        entity.setIcon(XQ_MIDDLE_ICON_URI);
                        List<String> titles = new ArrayList<>();
                        titles.add(ActivityLifecycleManager.getContext().getResources().getString(R.string.xq_middle_title_def));
                        entity.setContent(titles);
                    }
                }else if (type == ENTRANCE_TYPE_3){
                    // Either image missing resets both icon and act icon together, so the pair is
                    // never left with one configured image and one default.
                    if (TextUtils.isEmpty(entity.getIcon())
                            || TextUtils.isEmpty(entity.getActIcon())){
                        entity.setIcon(XQ_ICON_URI);
                        entity.setActIcon(XQ_ACT_ICON_URI);
                    }
                }
                return entity;
            }
        }
        return null;
    }

    private static List<XQEntranceEntity> createDefaultEntrances(){
        List<XQEntranceEntity> entities = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add(ActivityLifecycleManager.getContext().getResources().getString(R.string.xq_middle_title_def));
        XQEntranceEntity entrance2 = new XQEntranceEntity(2,
                "", titles, XQ_MIDDLE_ICON_URI,"",0,0,0);
        entities.add(entrance2);
        XQEntranceEntity entrance3 = new XQEntranceEntity(3, "", null, XQ_ICON_URI,
                XQ_ACT_ICON_URI,0, 0, 0);
        entities.add(entrance3);
        return entities;
    }
}
