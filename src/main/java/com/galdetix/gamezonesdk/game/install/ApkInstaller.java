/*
 * Lazily created singleton that installs an APK file via ApkInstallUtils using the SDK's
 * application context, ignoring an empty path. The volatile field and the second null check inside
 * the lock make concurrent first calls create only one instance.
 */
package com.galdetix.gamezonesdk.game.install;

import android.text.TextUtils;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.app.cache.ApkInstallUtils;

import java.io.File;

/**
 * @desc apk安装
 */
public class ApkInstaller implements Installer {

    private static volatile ApkInstaller instance;

    public static ApkInstaller getInstance(){
        if (instance == null){
            synchronized (ApkInstaller.class){
                if (instance == null){
                    instance = new ApkInstaller();
                }
            }
        }
        return instance;
    }

    private ApkInstaller(){

    }

    @Override
    public void install(String apkPath) {
        if (TextUtils.isEmpty(apkPath)){
            return;
        }
        ApkInstallUtils.installApk(GameZoneSdk.getApplication(), new File(apkPath));
    }

}
