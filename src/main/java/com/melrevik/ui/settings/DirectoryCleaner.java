/*
 * Deletes files with no dot in their names from each configured directory on its own thread, then
 * signals completion through the config's handler.
 */
package com.melrevik.ui.settings;

import java.io.File;

/**
 * 目录清除垃圾启动线程.
 */
public class DirectoryCleaner extends Thread {

  private CleanConfig config;

  public DirectoryCleaner(CleanConfig config) {
    this.config = config;
  }

  @Override public void run() {
    if (config != null && config.paths != null) {
      for (String path : config.paths) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
          // Only direct children are checked. A name containing any dot, such as "a.tmp", is kept,
          // and delete() fails on a non-empty directory.
          deleteFilesWithoutExtension(file);
        }
      }
    }

    if (config != null && config.handler != null) {
      // Sent even when no directory was processed, as long as a handler is set.
      config.handler.sendEmptyMessage(config.what);
    }
  }

  private void deleteFilesWithoutExtension(File file) {
    if (file == null) {
      return;
    }
    File[] tempFiles = file.listFiles();
    if (tempFiles != null) {
      for (File aFile : tempFiles) {
        if (!aFile.getName().contains(".")) {
          aFile.delete();
        }
      }
    }
  }
}
