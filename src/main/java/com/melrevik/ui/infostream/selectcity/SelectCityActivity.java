/*
 * A city picker screen. It builds a sectioned city list from resources, optionally puts the
 * located city first, and reports the user's pick as an EventBus event before closing.
 */
package com.melrevik.ui.infostream.selectcity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.infostream.widget.pinnedsectionheaderlistview.PinnedSectionHeaderListView;
import com.melrevik.ui.widget.TitleBar;
import com.app.cache.CityManager;

import de.greenrobot.event.EventBus;

public class SelectCityActivity extends ImmersiveActivity {

    public static final String EXTRA_CITY = "location_city";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        String city = getIntent().getStringExtra(EXTRA_CITY);
        setupCityList(city);
    }

    private void setupCityList(String city) {
        Resources res = getResources();
        String[] cityInitials = res.getStringArray(R.array.cities_initial);
        int cityArrayId = R.array.cities_array;
        // cities_array is an array of array resource ids. Each id is resolved to that section's
        // city names. The TypedArray is then recycled because it holds pooled resources.
        TypedArray cityArray = res.obtainTypedArray(cityArrayId);

        String cities[][] = new String[cityArray.length()][];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = res.getStringArray(cityArray.getResourceId(i, 0));
        }
        cityArray.recycle();
        // A missing extra or an unknown city falls back to a fixed default city. This also keeps
        // the adapter's highlight city non-null.
        if (!hasCity(city, cities)) {
            city = "北京";
        }
        String strTitle = res.getString(R.string.select_city_title);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title);
        // The title format string gets the chosen city inserted into it.
        titleBar.setTitle(String.format(strTitle, city));
        String currentCity = CityManager.getCurrentCity();
        // The located city gets its own section only if it is non-empty and already exists
        // somewhere in the lettered lists.
        boolean showLocation = isCityInList(currentCity, cities);

        String[] sectionTitles = cityInitials;

        // Both arrays are shifted right by one and slot 0 is filled. For example, 20 sections
        // become 21, with sectionTitles[0] as the location label and cities[0] as the single
        // located city. Copying initials uses cities.length, so cities_initial must have at least
        // as many entries as there are sections.
        if (showLocation) {
            String[] addSectionTitles = new String[cities.length + 1];
            System.arraycopy(cityInitials, 0, addSectionTitles, 1, cities.length);
            addSectionTitles[0] = getString(R.string.location_city);
            sectionTitles = addSectionTitles;

            String[][] addCities = new String[cities.length + 1][];
            System.arraycopy(cities, 0, addCities, 1, cities.length);
            addCities[0] = new String[]{currentCity};
            cities = addCities;
        }

        PinnedSectionHeaderListView listView = (PinnedSectionHeaderListView) findViewById(R.id.lv_pinned);
        CityListAdapter listAdapter = new CityListAdapter(this, city, sectionTitles, cities, showLocation);
        listView.setAdapter(listAdapter);
    }

    private boolean isCityInList(String city, String[][] cities) {
        return !TextUtils.isEmpty(city) && CityManager.containsCity(city, cities);
    }

    private boolean hasCity(String city, String[][] cities) {
        return !TextUtils.isEmpty(city) && CityManager.containsCity(city, cities);
    }

    /**
     * The pick is posted on the default EventBus before finish(), so subscribers get the city and
     * the screen then closes.
     */
    public void selectCity(String city) {
        CitySelectedEvent event = new CitySelectedEvent();
        event.setCity(city);
        EventBus.getDefault().post(event);
        finish();
    }
}
