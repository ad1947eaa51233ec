package com.melrevik.os.download;

public class DownloadTask {
}
