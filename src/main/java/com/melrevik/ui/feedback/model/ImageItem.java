/*
 * Describes one local image picked for upload, carrying its source and compressed paths, name,
 * time, id and an upload state, and it can be written to and rebuilt from a Parcel. Equality
 * depends on the path alone, so two items for the same file match even with different ids or
 * states. copyState carries the upload-related fields from one item to another while keeping the
 * receiving item's own path, name and time.
 */
package com.melrevik.ui.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageItem implements Parcelable {
    public static final int STATE_READY = 0;
    /**
     * Stamped with System.nanoTime at construction; copyState and setActionId can replace it, and
     * it travels through the Parcel.
     */
    private long actionId;
    // 本地图片的路径
    private String path;
    // 压缩后图片的路径
    private String compressPath;
    // 图片的名称
    private String name;
    // 图片时间
    private long time;
    // 图片ID
    private String imgId;
    /**
     * Only STATE_READY (0) is defined here; isReadUpload is true just while state holds that
     * value.
     */
    private int state;


    /**
     * A new item starts with no compressed path and in STATE_READY.
     */
    public ImageItem(String path, String name, long time, String imgId) {
        actionId = System.nanoTime();
        this.path = path;
        this.compressPath = null;
        this.name = name;
        this.time = time;
        this.imgId = imgId;
        this.state = STATE_READY;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected ImageItem(Parcel in) {
        this.actionId = in.readLong();
        this.path = in.readString();
        this.compressPath = in.readString();
        this.name = in.readString();
        this.time = in.readLong();
        this.imgId = in.readString();
        this.state = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }


    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public long getActionId() {
        return actionId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isReadUpload() {
        return state == STATE_READY;
    }

    /**
     * A null source is ignored.
     */
    public void copyState(ImageItem item) {
        if (item == null) return;

        setImgId(item.getImgId());
        setActionId(item.getActionId());
        setState(item.getState());
        setCompressPath(item.getCompressPath());
    }

    @Override
    public boolean equals(Object obj) {
        boolean bRet;
        try {
            ImageItem item = (ImageItem) obj;
            // TextUtils.equals treats two null paths as equal.
            bRet = TextUtils.equals(path, item.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            // An object that is not an ImageItem falls back to identity comparison.
            bRet = super.equals(obj);
        }
        return bRet;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("imgId").append(" = ").append(imgId).append(" ; ")
                .append("name").append(" = ").append(name).append(" ; ")
                .append("path").append(" = ").append(path);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.actionId);
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.name);
        dest.writeLong(this.time);
        dest.writeString(this.imgId);
        dest.writeInt(state);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
