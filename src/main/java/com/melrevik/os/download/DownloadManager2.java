package com.melrevik.os.download;

public class DownloadManager2 {
}
