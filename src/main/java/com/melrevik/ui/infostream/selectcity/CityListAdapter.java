/*
 * Adapts a two-level array of city names, where each row is one section, to a list with pinned
 * section headers. It inflates and recycles header and item views through holder tags. When
 * showLocation is set, section 0 holds the located city: it gets a location icon and is never
 * given the highlight colour. Clicking an item calls back into SelectCityActivity.selectCity with
 * that item's name.
 */
package com.melrevik.ui.infostream.selectcity;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.ui.infostream.widget.pinnedsectionheaderlistview.SectionedBaseAdapter;
import com.app.cache.ChannelHelper;

public class CityListAdapter extends SectionedBaseAdapter {

    private SelectCityActivity activity;
    /**
     * The city to highlight in the list. It is compared with equals on every bind, so it must not
     * be null.
     */
    private String locationCity;

    private String[] sectionTitles;
    private String[][] cities;
    private boolean showLocation;

    public CityListAdapter(@NonNull SelectCityActivity activity, String location, String[] sectionTitles, String[][] cities, boolean showLocation) {
        this.activity = activity;
        this.locationCity = location;
        this.sectionTitles = sectionTitles;
        this.cities = cities;
        this.showLocation = showLocation;
    }

    @Override
    public Object getItem(int section, int position) {
        if (cities != null && cities.length > section && cities[section].length > position) {
            return cities[section][position];
        }
        return null;
    }

    @Override
    public int getSectionCount() {
        // A null cities array produces an empty list with zero sections.
        return cities != null ? cities.length : 0;
    }

    @Override
    public int getCountForSection(int section) {
        return cities != null ? cities[section].length : 0;
    }


    @Override
    public long getItemId(int section, int position) {
        // Every item has id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionHeaderHolder headerHolder;
        // A new view gets a holder stored as its tag. A recycled view reuses that tag, so only
        // text and state change.
        if (convertView == null) {
            headerHolder = new SectionHeaderHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_city_initial, parent, false);
            headerHolder.titleView = (TextView) convertView.findViewById(R.id.tv_cityInitial);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (SectionHeaderHolder) convertView.getTag();
        }
        // If there is no title for this index, the recycled header keeps whatever text it showed
        // before.
        if (sectionTitles != null && sectionTitles.length > section) {
            headerHolder.titleView.setText(sectionTitles[section]);
        }
        return convertView;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        CityItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new CityItemHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_city, parent, false);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.tv_city);
            itemHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (CityItemHolder) convertView.getTag();
        }
        // Binding only happens for a valid section and position. Out-of-range calls return the
        // view unchanged.
        if (cities != null && cities.length > section && cities[section].length > position) {
            itemHolder.nameView.setText(cities[section][position]);
            // A new listener is set on every bind so a recycled row always reports its current
            // city.
            convertView.setOnClickListener(new CityClickListener(cities[section][position]));

            // The divider is hidden only under the last row of a section. For example, in a 3-city
            // section only position 2 has no divider.
            if(position == cities[section].length - 1) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
            int textColorId = R.color.infostream_text_color2;
            // The current city is shown in blue where it appears in the lettered sections. The
            // copy in the located-city section 0 keeps the normal colour.
            if (locationCity.equals(cities[section][position]) && !(showLocation && section == 0)) {
                textColorId = R.color.main_blue;
            }
            itemHolder.nameView.setTextColor(ContextCompat.getColor(ChannelHelper.getContext(), textColorId));

            // Only the single located-city row gets the icon, with 5 dp padding. All other rows
            // clear their drawables, because a recycled view may still carry the icon.
            if (showLocation && section == 0 && position == 0) {
                Drawable drawable = ContextCompat.getDrawable(ChannelHelper.getContext(), R.drawable.location_gray);
                itemHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                itemHolder.nameView.setCompoundDrawablePadding(DensityUtil2.dp2px(5.0F));
            } else {
                itemHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        return convertView;
    }

    private class SectionHeaderHolder {
        TextView titleView;
    }

    private class CityItemHolder {
        TextView nameView;
        View divider;
    }

    private class CityClickListener implements View.OnClickListener {

        private String city;

        CityClickListener(String city) {
            this.city = city;
        }

        @Override
        public void onClick(View v) {
            // Clicks on empty names are ignored.
            if (!TextUtils.isEmpty(city) && activity != null) {
                activity.selectCity(city);
            }
        }
    }
}
