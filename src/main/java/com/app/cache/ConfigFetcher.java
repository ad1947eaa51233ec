/*
 * Fetches a configuration JSON over HTTP with a conditional request and falls back to the last
 * saved response. The previous Last-Modified value and the response body are stored in preferences
 * under keys suffixed with the md5 of the URL, so each config URL keeps its own pair. A 304 or a
 * failed request returns the saved body, while a fresh successful body replaces it.
 */
package com.app.cache;

import com.galdetix.fasth5.AppContextHolder;
import com.galdetix.fasth5.internal.i.HttpResult;
import com.galdetix.fasth5.internal.i.HttpUrlConnectionDownloader;
import com.melrevik.util.PreferenceUtils;
import com.pelvivia.util.encrypt.WlbMd5Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {

    /**
     * 请求线上配置，失败时返回缓存配置
     */
    public static JSONObject fetchConfigJson(String url) throws IOException, JSONException {
        //对请求链接进行md5
        String urlMd5 = WlbMd5Utils.md5String(url);

        //获取上一次的时间戳
        String lastModified = PreferenceUtils.getString3(AppContextHolder.getContext(), "HTTP_LAST_MODIFIED" + urlMd5);
        //获取链接
        HttpResult result = new HttpUrlConnectionDownloader().download(url, lastModified, 1500);
        if (result != null && result.isSuccess()) {
            StatisticsReporter.reportEvent("config_dl_success");
            //304 使用之前缓存
            if (result.getResponseCode() == 304) {
                String previousResponse = PreferenceUtils.getString3(AppContextHolder.getContext(), "HTTP_REQUEST" + urlMd5);
                Logger2.info("[url]=>" + url + "\n[response 304]=>" + previousResponse);
                return new JSONObject(previousResponse);
            }
            //更新缓存
            InputStream inputStream = result.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, result.getCharset()));
            StringBuilder buf = new StringBuilder();
            String line;
            // readLine drops line breaks, so the body is joined without newlines, which JSON
            // parsing tolerates.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            inputStream.close();
            String response = buf.toString();

            //更新成功请求时的时间戳
            PreferenceUtils.putString2(AppContextHolder.getContext(), "HTTP_LAST_MODIFIED" + urlMd5, result.getLastModified());
            //缓存返回结果
            PreferenceUtils.putString2(AppContextHolder.getContext(), "HTTP_REQUEST" + urlMd5, response);
            Logger2.info("[url]=>" + url + "\n[response]=>" + response);
            return new JSONObject(response);
        } else {
            Logger2.info("[url]=>" + url + "\n[response =>" + result);
            StatisticsReporter.reportEvent("config_dl_fail");

            //返回之前缓存
            String previousResponse = PreferenceUtils.getString3(AppContextHolder.getContext(), "HTTP_REQUEST" + urlMd5);
            Logger2.debug("线上配置链接请求失败，使用缓存配置json:" + previousResponse);
            // If no response was ever saved, parsing fails and the exception reaches preloadAll,
            // which reports cloud_config_error.
            return new JSONObject(previousResponse);
        }
    }
}
