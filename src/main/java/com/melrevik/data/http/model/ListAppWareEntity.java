/*
 * Weighted slot holding candidate ListAppEntity items. getCurrentApp picks one of them at random
 * and converts it to an App stamped with this slot's sort, weight and fixed values.
 */
package com.melrevik.data.http.model;

import com.melrevik.data.model.App;
import com.app.cache.AppListConverter;

import java.util.ArrayList;
import java.util.Random;

public class ListAppWareEntity {

    public int sort;
    public int weight;
    public int fixed;
    public ArrayList<ListAppEntity> soft;

    public boolean isFixed(){
        return fixed == 1;
    }

    public App getCurrentApp(){
        if(soft == null || soft.isEmpty()) {
            return null;
        }

        Random random  = new Random();
        // A new Random is used on each call and nextInt(size) gives 0 to size-1, so with three
        // entries each has a one-in-three chance and repeated calls can return different apps.
        ListAppEntity softEntity = soft.get(random.nextInt(soft.size()));
        App app = new AppListConverter.Builder().convert(softEntity);
        if(app != null){
            app.sort = sort;
            app.weight = weight;
            app.fixed = fixed;
        }
        return app;
    }
}
