package com.galdetix.gamezonesdk;

import android.support.v4.content.FileProvider;

/**
    安装文件 provider
 */
public class GameSDKInstallFileProvider extends FileProvider {
}
