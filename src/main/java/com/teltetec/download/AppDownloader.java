/*
 * Manages app-package downloads keyed by uri, from the request through to the system installer.
 * download() either installs a file that has already finished or records the uri as pending and
 * starts a DownloadTask, after a mobile-data confirmation dialog when isNetworkAllowed() is true.
 * Task callbacks fill the shared static maps: finished files go into files, and failures drop the
 * uri from pendingUris. release() installs any pending download the manager reports as successful,
 * cancels the tasks and sets the collections to null. download() rebuilds them, so it can still be
 * called after release().
 */
package com.teltetec.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.providers.downloads.DownloadEntity;
import com.providers.downloads.DownloadManager;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.provider.NewsSDKProvider;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.FileInstaller;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.PackageUtils2;
import com.teltetec.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDownloader {
    /**
     * Tasks keyed by uri; a new task for the same uri replaces the old entry.
     */
    private static Map<String, DownloadTask> tasks = new HashMap<>();
    /**
     * Finished files keyed by uri, filled by onFileReady, so a later download() of that uri
     * installs without fetching again.
     */
    private static Map<String, File> files = new HashMap<>();
    /**
     * Uris that have been requested and not yet failed or cancelled, used to ignore duplicate
     * requests.
     */
    private static ArrayList<String> pendingUris = new ArrayList<>();
    /**
     * Post-incremented for each task, so the first task gets id 0 and the next gets 1.
     */
    private static int nextId = 0;

    public static void release() {
        if (pendingUris!=null){
            DownloadManager manager=DownloadManager.getInstance(StarNewsSdk.getContext());
            DownloadManager.Query query=new DownloadManager.Query();
            // The same Query object is reused, and each pass sets a new uri filter before
            // querying.
            for(String uri:pendingUris){
                query.setFilterByUri(uri);
                List<DownloadEntity> entitys=manager.query(query);
                if (entitys!=null&&entitys.size()>0){
                    DownloadEntity entity=entitys.get(0);
                    // only a finished download is a package the installer can open
                    if (entity!=null&&entity.mStatus==DownloadManager.STATUS_SUCCESSFUL&&!TextUtils.isEmpty(entity.mActualDes)){
                        File file=new File(entity.mActualDes);
                        installAsync(file);
                    }
                }
            }
            // Both fields are set to null here, which is why download() re-creates them before
            // use.
            pendingUris.clear();
            pendingUris =null;
        }
        if (tasks!=null&&tasks.size()>0){
            for (DownloadTask task:tasks.values()){
                if (task!=null)
                    task.cancel();
            }
            tasks.clear();
            tasks =null;
        }
        if (files!=null&&files.size()>0){
            files.clear();
            files =null;
        }
    }

    public static void download(Activity activity,String url,String uri) {
        if (TextUtils.isEmpty(uri)){
            return;
        }
        if (!ContextUtils2.isActivityAlive(activity)){
            return;
        }
        // These checks restore the collections after a release().
        if (tasks == null) {
            tasks = new HashMap<>();
        }
        if (files == null) {
            files = new HashMap<>();
        }
        if (pendingUris == null) {
            pendingUris = new ArrayList<>();
        }
        // An already-downloaded uri goes straight to the installer, whether or not it is still in
        // pendingUris.
        if (files!=null&&files.size() > 0&&files.containsKey(uri)) {
            File file = files.get(uri);
            install(file);
        }else {
            // A uri that is still pending, including one waiting on the dialog or in progress, is
            // not started a second time.
            if (pendingUris!=null&&pendingUris.size()>0&&pendingUris.contains(uri)){
                return;
            }
            pendingUris.add(uri);
            // A true result shows the confirmation dialog, which starts the task only on continue;
            // otherwise the task starts at once and is tracked as "wifi".
            if (isNetworkAllowed()){
                showCellularWarning(activity,url, uri);
            }else {
                EventTracker.track(new String[]{"ad_youku_download_start","wifi"});
                startTask(url, uri);
            }
        }

    }

    public static void install(final File file) {
        if (file==null){
            return;
        }
        if (!file.exists()){
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = NewsSDKProvider.getUriForFile(StarNewsSdk.getContext(),
                    PackageUtils2.getPackageName(StarNewsSdk.getContext()) + ".news2345.sdk_provider",
                    file);
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failure to launch is only printed, and the setup event is still tracked.
        try {
            StarNewsSdk.getContext().startActivity(installIntent);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        EventTracker.track(new String[]{"ad_youku_download_setup"});
    }



    // checks network type 0; a true result makes the user confirm the download first
    private static boolean isNetworkAllowed() {
        return NetworkUtils.isNetworkTypeActive(StarNewsSdk.getContext(), 0);
    }

    private static void showCellularWarning(Activity activity,final String url, final String uri) {
        // Checked again because the dialog needs a live activity to attach to.
        if (!ContextUtils2.isActivityAlive(activity)){
            return;
        }
        MobileDataWarnDialog dialog=new MobileDataWarnDialog(activity);
        dialog.setListener(new MobileDataWarnDialog.Callback2() {
            @Override
            public void onContinue() {
                EventTracker.track(new String[]{"ad_youku_download_start","Gnet"});
                startTask(url, uri);
            }

            @Override
            public void onCancel2() {
                // Cancelling frees the uri so that a later tap can request it again.
                if (pendingUris!=null&&pendingUris.size()>0){
                    pendingUris.remove(uri);
                }
            }
        });
        EventTracker.track(new String[]{"ad_youku_download_gnetpop"});
        dialog.show();
    }

    /**
     * Runs install on a ThreadUtils worker, which release() uses so that installs do not run on
     * its own thread.
     */
    private static void installAsync(final File file) {
        if (file!=null&&file.exists()){
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    install(file);
                }
            });
        }

    }



    private static void startTask(String url,final String uri) {
        DownloadTask task=new DownloadTask(url,uri,nextId++);
        if (tasks!=null){
            tasks.put(uri,task);
        }
        task.setCallback(new DownloadTask.Callback2() {
            @Override
            public void onFileReady(String uri, File file) {
                // After release() files is null, so a file that finishes later is not recorded.
                if (files!=null){
                    files.put(uri,file);
                }
            }

            @Override
            public void onFailed(String uri) {
                // a tap on the item downloads it again, with a new task in place of this one
                DownloadManager.getInstance(StarNewsSdk.getContext()).unregisterNotifiers(uri);
                if (pendingUris!=null){
                    pendingUris.remove(uri);
                }
            }
        });
        task.start();
    }
}
