// Stand-in for com.providers.downloads.DownloadEntity: one download record as a query returns it.
package com.providers.downloads;

public class DownloadEntity {

    public long mId;
    public String mUri;
    /** The file the bytes are written to. */
    public String mActualDes;
    /** One of DownloadManager's STATUS_*. */
    public int mStatus;
    public int mReason;
    /** -1 while the size is unknown. */
    public long mTotalBytes = -1;
    public long mCurrentBytes;

    DownloadEntity copy() {
        DownloadEntity e = new DownloadEntity();
        e.mId = mId;
        e.mUri = mUri;
        e.mActualDes = mActualDes;
        e.mStatus = mStatus;
        e.mReason = mReason;
        e.mTotalBytes = mTotalBytes;
        e.mCurrentBytes = mCurrentBytes;
        return e;
    }

    @Override
    public String toString() {
        return "DownloadEntity{id=" + mId + ", uri=" + mUri + ", des=" + mActualDes + ", status=" + mStatus
                + ", reason=" + mReason + ", bytes=" + mCurrentBytes + "/" + mTotalBytes + "}";
    }
}
