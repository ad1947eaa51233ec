package com.teltetec.provider;

import android.support.v4.content.FileProvider;

/**
 * The news module's file provider (authority "<package>.news2345.sdk_provider"), so that
 * downloaded apks and share images can be handed to other apps.
 */
public class NewsSDKProvider extends FileProvider {
}
