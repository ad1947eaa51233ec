/*
 * Carries a task tab's ad link, show type and two brand names, and implements Parcelable so it can
 * travel in an Android Parcel. writeToParcel and the Parcel constructor must handle the same four
 * fields in the same order: string, int, string, string.
 */
package com.melrevik.ui.xingqiu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Function :任务的tab、 广告商标
 */

public class TabConfig implements Parcelable {
    // 广告的跳转地址
    public String xwUrl;
    // 展示类型
    public int showType;
    // 广告商标----小玩游戏
    public String xwName;
    // 广告商标----网盈游戏
    public String wyName;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone would
     * shift values into the wrong fields or misread the int.
     */
    protected TabConfig(Parcel in) {
        xwUrl = in.readString();
        showType = in.readInt();
        xwName = in.readString();
        wyName = in.readString();
    }

    /**
     * Needed by Parcel to rebuild instances and arrays, including when a TabConfig is read back
     * from an Intent or Bundle.
     */
    public static final Creator<TabConfig> CREATOR = new Creator<TabConfig>() {
        @Override
        public TabConfig createFromParcel(Parcel in) {
            return new TabConfig(in);
        }

        @Override
        public TabConfig[] newArray(int size) {
            return new TabConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xwUrl);
        dest.writeInt(showType);
        dest.writeString(xwName);
        dest.writeString(wyName);
    }

    @Override
    public String toString() {
        return "TabConfig{" +
            "xwUrl='" + xwUrl + '\'' +
            ", showType=" + showType +
            ", xwName='" + xwName + '\'' +
            ", wyName='" + wyName + '\'' +
            '}';
    }
}
