package com.app.cache;

import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts lists of app entities into App lists.
 */
public class AppListConverter {

    public static class Builder {
        private final AppConverter converter = new AppConverter();

        /**
         * Null entries are skipped; a null list gives an empty list.
         */
        public List<App> build(List<? extends ListAppEntity> entities) {
            return convert(entities);
        }

        public ArrayList<App> convert(List<? extends ListAppEntity> entities) {
            ArrayList<App> apps = new ArrayList<>();
            if (entities == null) {
                return apps;
            }
            for (ListAppEntity entity : entities) {
                App app = converter.convert(entity);
                if (app != null) {
                    apps.add(app);
                }
            }
            return apps;
        }

        public App convert(ListAppEntity entity) {
            return converter.convert(entity);
        }
    }
}
