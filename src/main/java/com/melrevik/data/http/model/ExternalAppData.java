/*
 * Maps an external app record onto an App, copying appname to title, downurl to url, id to
 * packageName, vn to version and the icon, and turning the byte size into a display string.
 */
package com.melrevik.data.http.model;

import com.melrevik.data.model.App;
import com.app.cache.DownloadCountFormatter;

import java.net.URL;

public class ExternalAppData {
    public String appname;
    public String downurl;
    public String id;
    public String vn;
    public String icon;
    public long size;

    public App transform() {
        try {
            // 下载地址不合法时不转换
            URL u = new URL(this.downurl);
        } catch (Exception e) {
            return null;
        }

        App app = new App();
        app.url = downurl;
        app.icon = icon;
        app.version = vn;
        app.packageName = id;
        app.title = appname;
        app.fileLength = DownloadCountFormatter.formatFileLength(size);
        return app;
    }
}
