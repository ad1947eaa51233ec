package com.melrevik.os.download.interfaces;

import android.util.SparseArray;

import com.melrevik.os.download.DownloadTask;

public interface IProgressCallback {

    void showCurrentSize(String size);

    void showSpeed(String speed);

    void showProgress(float progress);

    void setLeftTime(String time);

    void showStatus(DownloadTask status);

    void setVisible(boolean visible);

    Object getTag(int key);

    void setTag(int key, Object tag);

    /**
     * 下载模块提供给调用点的view api默认实现
     * 其它自定义的能力需要各页面自己提供
     */
    abstract class ProgressCallbackBase implements IProgressCallback {

        /**
         * Created only on the first setTag, so callbacks that never store a tag pay nothing for
         * it.
         */
        private SparseArray<Object> tags;
        @Override
        public Object getTag(int key) {
            // Returns null both before any tag is set and for a key that was never stored.
            if (tags != null) {
                return tags.get(key);
            }
            return null;
        }

        @Override
        public void setTag(int key, final Object tag) {
            // If the package id is 0x00 or 0x01, it's either an undefined package
            // or a framework id
            if ((key >>> 24) < 2) {
                throw new IllegalArgumentException("The key must be an application-specific "
                        + "resource id.");
            }
            putTag(key, tag);
        }

        // Sets the tag associated with a key.
        private void putTag(int key, final Object tag) {
            if (tags == null) {
                // An initial size of 2, since a view usually holds only a few tags.
                tags = new SparseArray<>(2);
            }
            tags.put(key, tag);
        }
    }

}
