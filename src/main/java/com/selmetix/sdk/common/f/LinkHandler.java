/*
 * Takes a URL, either resolves it through UrlResolver or uses it as given, then offers the result
 * to a set of LinkType values and reports the outcome to a LinkListener. Instances come only from
 * the Builder, which fixes the link types, listener, callbacks, fallback flag, source tag and
 * whether resolution is skipped. Control runs from handleUrl through dispatchUrl to resolveUrl,
 * whose callback leads to handleResolvedUrl. handleResolvedUrl passes this handler to the matching
 * LinkType. The handled and loading flags are state shared across these calls and decide whether a
 * success is reported.
 */
package com.selmetix.sdk.common.f;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.selmetix.logger.SigmobLog;
import com.selmetix.sdk.common.utils.ArgumentChecks;

import java.util.EnumSet;

/**
 * Dispatches URLs to the first configured {@link LinkType} able to handle them.
 */
public class LinkHandler {

    private final EnumSet<LinkType> linkTypes;
    private final boolean fallbackEnabled;
    private final String sourceTag;
    private final LinkListener listener;
    private final LifecycleCallbacks callbacks;

    /**
     * Set once a success has been reported and never cleared afterwards, so each instance calls
     * onUrlHandled at most once.
     */
    private boolean handled;
    /**
     * While set, a successful handle is not reported to the listener; the resolve callback clears
     * it.
     */
    private boolean loading;
    // When set, the url is handled directly instead of being resolved first
    private boolean skipNetwork;

    private LinkHandler(EnumSet<LinkType> linkTypes,
            LinkListener listener,
            LifecycleCallbacks callbacks,
            boolean fallbackEnabled,
            String sourceTag,boolean skipNetwork) {
        // Taking a copy gives this handler its own set, independent of the set that was passed in.
        this.linkTypes = EnumSet.copyOf(linkTypes);
        this.listener = listener;
        this.callbacks = callbacks;
        this.fallbackEnabled = fallbackEnabled;
        this.sourceTag = sourceTag;
        this.handled = false;
        this.loading = false;
        this.skipNetwork=skipNetwork;
    }

    /**
     * @param url             URL to attempt to handle
     * @param fromUserGesture Whether or not this the url was fired by a user's gesture
     */
    private void dispatchUrl(final Context context,
            final String url,
            final boolean fromUserGesture) {
        ArgumentChecks.Lenient.checkNotNull(context);
        // A direct dispatch carries no tracking URLs, so null is passed on.
        resolveUrl(context, url, fromUserGesture, null);
    }

    private void resolveUrl(
            final Context context,
            final String url,
            final boolean fromUserGesture, final Iterable<String> trackingUrls) {
        ArgumentChecks.Lenient.checkNotNull(context);
        // Null or empty urls fail at once with no link type, which reportFailure turns into NOOP.
        if (TextUtils.isEmpty(url)) {
            reportFailure(url, null, "Attempted to handle empty url.", null);
            return;
        }

        UrlResolver.ResolveCallback callback = new UrlResolver.ResolveCallback() {
            @Override
            public void onResolved(String resolvedUrl) {
                loading = false;
                handleResolvedUrl(context, resolvedUrl, fromUserGesture, trackingUrls);
            }

            @Override
            public void onFailed(String message, Throwable cause) {
                loading = false;
                // The failure is reported against the original url, since no resolved url exists.
                reportFailure(url, null, message, cause);
            }
        };

        // With skipNetwork the original url goes straight to the success path, so no resolve
        // request is made and handling runs before this method returns.
        if(skipNetwork){
            callback.onResolved(url);
        }else {
            UrlResolver.resolve(url, callback);
        }
        loading = true;


    }

    private void reportFailure(String url, LinkType linkType, String errMsg, Throwable throwable) {
        ArgumentChecks.Lenient.checkNotNull((Object) errMsg);

        if (linkType == null) {
            // Gives the listener a non-null link type on every failure path.
            linkType = LinkType.NOOP;
        }

        SigmobLog.d(errMsg, throwable);
        listener.onUrlFailed(url, linkType);
    }


    private boolean handleResolvedUrl(final Context context,
            final String resolvedUrl,
            final boolean fromUserGesture,
            final Iterable<String> trackingUrls) {
        if (TextUtils.isEmpty(resolvedUrl)) {
            reportFailure(resolvedUrl, null, "Attempted to handle empty url.", null);
            return false;
        }

        LinkType lastLinkType = LinkType.NOOP;
        Uri resolvedUri = Uri.parse(resolvedUrl);

        // Try each matching link type until one handles the url
        for (LinkType linkType : linkTypes) {
            // EnumSet iterates in enum declaration order, so when several configured types match,
            // the one declared first is tried first.
            if (linkType.matches(resolvedUri)) {
                try {
                    linkType.handle(this, context, resolvedUri, fromUserGesture, sourceTag);
                    // A successful handle returns true even when nothing is reported: an earlier
                    // report, a set loading flag or IGNORE_ABOUT_SCHEME all suppress the listener
                    // call.
                    if (!handled && !loading && !LinkType.IGNORE_ABOUT_SCHEME.equals(linkType)) {
                        listener.onUrlHandled(resolvedUri.toString(), linkType);
                        handled = true;
                    }
                    return true;
                } catch (Throwable throwable) {
                    SigmobLog.d(throwable.getMessage(), throwable);
                    lastLinkType = linkType;
                }
            }
        }

        // Reached when no type matched or every matching type threw; a throwing listener is caught
        // and logged here instead of escaping.
        try {
            String msg = "Link ignored. Unable to handle url: " + resolvedUrl;
            reportFailure(resolvedUrl, lastLinkType, msg, null);
        } catch (Throwable e) {
            SigmobLog.e("handleResolvedUrl eroor", e);
            return false;
        }

        return false;
    }

    LifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * @param from context
     * @param url  URI to handle
     */
    public void handleUrl(final Context from,
            final String url) {
        // Every url entering through this public method is marked as fired by a user gesture.
        ArgumentChecks.Lenient.checkNotNull(from);
        dispatchUrl(from, url, true);
    }

    boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    /**
     * Builder for an {@link LinkHandler}
     * <p>
     * A no-op link listener and no-op lifecycle callbacks are attached by default.
     */
    public static class Builder {
        private EnumSet<LinkType> linkTypes;
        private LinkListener listener;
        private LifecycleCallbacks callbacks;
        private boolean fallbackEnabled;
        private String sourceTag;
        private boolean skipNetwork;

        /**
         * Defaults are NOOP as the only link type, the no-op listener and callbacks, and fallback
         * and skipNetwork both off; sourceTag stays null unless set.
         */
        public Builder() {
            linkTypes = EnumSet.of(LinkType.NOOP);
            listener = noOpListener;
            callbacks = noOpCallbacks;
            fallbackEnabled = false;
            skipNetwork=false;
        }

        /**
         * Enables the fallback flag of the built {@link LinkHandler}.
         *
         * @return this builder
         */
        public Builder enableFallback() {
            fallbackEnabled = true;
            return this;
        }


        /**
         * Replaces the whole set rather than adding to it; repeated values collapse into one
         * entry.
         */
        public Builder setLinkTypes(LinkType first, LinkType... rest) {
            linkTypes = EnumSet.of(first, rest);
            return this;
        }


        public Builder setListener(LinkListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setCallbacks(LifecycleCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }


        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }
        public Builder setSkipNetwork(boolean skipNetwork) {
            this.skipNetwork = skipNetwork;
            return this;
        }

        public LinkHandler build() {
            return new LinkHandler(
                    linkTypes, listener, callbacks, fallbackEnabled, sourceTag,skipNetwork);
        }
    }

    /**
     * Used by any builder that never calls setListener, so both successes and failures are
     * dropped.
     */
    private static final LinkListener noOpListener = new LinkListener() {
        @Override
        public void onUrlHandled(String url, LinkType matchedAdapter) {
            // no-op
        }

        @Override
        public void onUrlFailed(String url, LinkType matchedAdapter) {
            // no-op
        }
    };
    private static final LifecycleCallbacks noOpCallbacks = new LifecycleCallbacks() {
        @Override
        public void onStart() {
            // no-op
        }

        @Override
        public void onFinish() {
            // no-op
        }

        @Override
        public void onDismiss() {
            // no-op
        }
    };

    /**
     * Url handling result callback
     */
    public interface LinkListener {
        /**
         * Called when a URL was successfully handled
         */
        void onUrlHandled(String destinationUrl, LinkType linkType);

        /**
         * Called when a URL cannot be handled
         */
        void onUrlFailed(String destinationUrl, LinkType linkType);
    }

    public interface LifecycleCallbacks {
        void onStart();

        void onFinish();

        void onDismiss();
    }
}
