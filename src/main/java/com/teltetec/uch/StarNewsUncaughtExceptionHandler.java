/*
 * Installs a process-wide uncaught-exception handler that reports crashes whose stack trace
 * mentions the SDK's own package, then hands every crash on to the handler that was installed
 * before it. initStarNewsUCH must be called to chain it in. Reports go through EventTracker, with
 * SDK info placed before the trace.
 */
package com.teltetec.uch;

import android.text.TextUtils;

import com.teltetec.utils.EventTracker;
import com.teltetec.utils.INoProGuard;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StarNewsUncaughtExceptionHandler implements INoProGuard, Thread.UncaughtExceptionHandler{
        Thread.UncaughtExceptionHandler mDefaultHandler;
        private static boolean isCatchSelfError = true;

        /**
         * Renders the full stack trace, causes included, into a string; a null Throwable gives an
         * empty string.
         */
        public static String errorToString(Throwable ex) {
            if (ex == null) return "";
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            printWriter.close();
            return stringWriter.toString();
        }

        private static String getErrorMsg(Throwable ex) {
            String errorMsg = errorToString(ex);
            String msg = "\n" + EventTracker.getSdkInfo() + "\n" + errorMsg;
            return msg;
        }

        private boolean isStarNewsSdkException(Throwable ex) {
            String errorMsg = errorToString(ex);
            if (TextUtils.isEmpty(errorMsg)) {
                return false;
            }
            // Matches the package prefix anywhere in the trace, including in messages and causes;
            // the report is a new Throwable whose message carries the SDK info plus the original
            // trace.
            if (errorMsg.contains("com.teltetec")) { // 自己包名
                EventTracker.track(new Throwable(getErrorMsg(ex)));
                return true;
            }
            return false;
        }

        public static void initStarNewsUCH() {
            StarNewsUncaughtExceptionHandler sdkUCH = new StarNewsUncaughtExceptionHandler();
            // The previous default handler is captured before it is replaced, so crashes still
            // reach it; calling this twice chains one instance behind another, and SDK crashes are
            // then reported twice.
            sdkUCH.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(sdkUCH);
        }


        public static void setIsCatchSelfError(boolean isCatch) {
            isCatchSelfError = isCatch;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Reporting happens first and its result is ignored; the crash is forwarded in either
            // case, and if there was no previous handler, nothing more happens here.
            isStarNewsSdkException(ex);
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }
