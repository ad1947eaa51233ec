package com.zendevan.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The gallery and camera intents of the avatar pick, and their results. The picture is uploaded
 * as it comes (square cropping is left to the server).
 */
public class AvatarPickerIntents {
    private static final int REQUEST_CAMERA = 128;
    private static final int REQUEST_ALBUM = 129;
    private static File sPhotoFile;

    public static Intent createAlbumIntent(AvatarPicker picker) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    /**
     * The camera returns a small picture in the result's "data" extra.
     */
    public static Intent createCameraIntent(AvatarPicker picker) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static void handleActivityResult(AvatarPickerCallback page, int requestCode, int resultCode, Intent data) {
        if (page == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            page.onPickerClosed();
            return;
        }
        if (requestCode == REQUEST_ALBUM) {
            Uri uri = data.getData();
            if (uri == null) {
                page.onPickerClosed();
            } else {
                page.onImageSelected(uri.toString());
            }
            return;
        }
        Object photo = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (photo instanceof Bitmap && page instanceof Context) {
            File file = new File(((Context) page).getCacheDir(), "uc_avatar.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
                sPhotoFile = file;
                page.onImageReady(file.getAbsolutePath());
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        page.onPickerClosed();
    }

    /**
     * The upload is over: the temporary photo is deleted.
     */
    public static void onUploadFinished() {
        if (sPhotoFile != null) {
            sPhotoFile.delete();
            sPhotoFile = null;
        }
    }
}
