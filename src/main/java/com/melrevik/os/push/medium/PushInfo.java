package com.melrevik.os.push.medium;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as the push server sends it (JSON), handed between receiver, service and
 * screens as a Parcelable.
 */
public class PushInfo implements Parcelable {

    public int pushId;
    public int actionId;
    public int styleId;
    public int notInstall;
    public int isYybPush;
    public int showButton;
    public int sid;
    public int jumpType;
    public int xqlmUserState;
    public int accuratePush;
    public int backgroundStyle;
    public int clientTopStyle;
    public int notificationId;
    public int skipAd;
    public String title;
    public String titleWords;
    public String tWordsColor;
    public String content;
    public String contentWords;
    public String cWordsColor;
    public String urlIcon;
    public String urlBanner;
    public String imgUrlGif;
    public String imgUrlNew;
    public String imgUrlDesk;
    public String packageName;
    public String deeplink;

    public PushInfo() {
    }

    protected PushInfo(Parcel in) {
        pushId = in.readInt();
        actionId = in.readInt();
        styleId = in.readInt();
        notInstall = in.readInt();
        isYybPush = in.readInt();
        showButton = in.readInt();
        sid = in.readInt();
        jumpType = in.readInt();
        xqlmUserState = in.readInt();
        accuratePush = in.readInt();
        backgroundStyle = in.readInt();
        clientTopStyle = in.readInt();
        notificationId = in.readInt();
        skipAd = in.readInt();
        title = in.readString();
        titleWords = in.readString();
        tWordsColor = in.readString();
        content = in.readString();
        contentWords = in.readString();
        cWordsColor = in.readString();
        urlIcon = in.readString();
        urlBanner = in.readString();
        imgUrlGif = in.readString();
        imgUrlNew = in.readString();
        imgUrlDesk = in.readString();
        packageName = in.readString();
        deeplink = in.readString();
    }

    /** The launch page skips its splash ad for this push. */
    public boolean isSkipAd() {
        return skipAd == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pushId);
        dest.writeInt(actionId);
        dest.writeInt(styleId);
        dest.writeInt(notInstall);
        dest.writeInt(isYybPush);
        dest.writeInt(showButton);
        dest.writeInt(sid);
        dest.writeInt(jumpType);
        dest.writeInt(xqlmUserState);
        dest.writeInt(accuratePush);
        dest.writeInt(backgroundStyle);
        dest.writeInt(clientTopStyle);
        dest.writeInt(notificationId);
        dest.writeInt(skipAd);
        dest.writeString(title);
        dest.writeString(titleWords);
        dest.writeString(tWordsColor);
        dest.writeString(content);
        dest.writeString(contentWords);
        dest.writeString(cWordsColor);
        dest.writeString(urlIcon);
        dest.writeString(urlBanner);
        dest.writeString(imgUrlGif);
        dest.writeString(imgUrlNew);
        dest.writeString(imgUrlDesk);
        dest.writeString(packageName);
        dest.writeString(deeplink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
