package com.melrevik.util;

import android.os.AsyncTask;

/**
 * The app's base of background tasks: an AsyncTask (work in doInBackground, results on the main
 * thread).
 */
public abstract class AsyncTaskwdh<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
