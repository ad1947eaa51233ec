package com.galdetix.gamezonesdk.game.install;

/**
 * Installs a game package the SDK downloaded.
 */
public interface Installer {

    void install(String apkPath);
}
