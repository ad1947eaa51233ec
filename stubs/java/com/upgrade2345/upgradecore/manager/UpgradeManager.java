// Stand-in for com.upgrade2345.upgradecore.manager.UpgradeManager (the self-upgrade SDK).
// writeChannelToApk copies the APK and puts the channel into the copy's zip comment (the
// end-of-central-directory record), leaving the entries untouched; showUpgradeDialog shows the
// upgrade dialog for a version the app found and tells the callback how it was left.
package com.upgrade2345.upgradecore.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.upgrade2345.commonlib.interfacz.IUpgradeCallback;
import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class UpgradeManager {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    /**
     * Returns the copy with the channel written, or null when the file is not a zip or the copy
     * fails.
     */
    public static File writeChannelToApk(File apkFile, String channel) throws IOException {
        if (apkFile == null || !apkFile.isFile() || channel == null) {
            return null;
        }
        File out = new File(apkFile.getParentFile(), apkFile.getName() + ".channel");
        copy(apkFile, out);
        RandomAccessFile raf = new RandomAccessFile(out, "rw");
        try {
            long eocd = findEocd(raf);
            if (eocd < 0) {
                out.delete();
                return null;
            }
            byte[] comment = channel.getBytes("UTF-8");
            raf.seek(eocd + 20);
            raf.write(comment.length & 0xff);
            raf.write((comment.length >> 8) & 0xff);
            raf.write(comment);
            raf.setLength(eocd + EOCD_MIN_SIZE + comment.length);
        } finally {
            raf.close();
        }
        return out;
    }

    /**
     * Shows the title and notes with 立即更新 and 以后再说, and the maker's ignore-version control
     * when it gives one; the callback hears the dialog shown and, on dismiss, whether the control
     * was checked and 立即更新 chosen.
     */
    public static void showUpgradeDialog(Activity activity, String title, String notes,
                                         DefaultUpgradeDialogMaker maker, final IUpgradeCallback callback) {
        final View ignoreView = maker.getIgnoreVersionView();
        final boolean[] positive = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(notes)
                .setView(ignoreView)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positive[0] = true;
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                boolean checked = ignoreView instanceof CheckBox && ((CheckBox) ignoreView).isChecked();
                callback.onUpdateDialogDismiss(checked, positive[0], false);
            }
        });
        dialog.show();
        callback.onUpdateDialogShow();
    }

    // The record sits at the end, followed only by its comment (at most 65535 bytes).
    private static long findEocd(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        long stop = Math.max(0, length - EOCD_MIN_SIZE - 0xffff);
        for (long pos = length - EOCD_MIN_SIZE; pos >= stop; pos--) {
            raf.seek(pos);
            int b0 = raf.read();
            int b1 = raf.read();
            int b2 = raf.read();
            int b3 = raf.read();
            if ((b0 | (b1 << 8) | (b2 << 16) | (b3 << 24)) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        return -1;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream os = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
    }
}
