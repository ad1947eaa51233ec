package com.selmetix.windad.consent;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WindAdConsentForm {
    /**
     * Collects the options for one form. By default non-personalized ads and the ad-free option
     * are offered and personalized ads are not; a privacy URL is required.
     */
    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private final URL privacyUrl;
        private boolean personalizedAds;
        private boolean nonPersonalizedAds;
        private boolean adFree;
        private String publisherId;

        public Builder(final Context context, String publisherId,
                final URL privacyUrl) {
            this.context = context;
            this.personalizedAds = false;
            this.nonPersonalizedAds = true;
            this.adFree = true;
            this.publisherId = publisherId;
            this.privacyUrl = privacyUrl;
            // The check runs after the fields are assigned but still throws before a Builder
            // exists. Because of it, loadConsentData can call privacyUrl.toString() without a null
            // check.
            if (this.privacyUrl == null) {
                throw new IllegalArgumentException(
                        "Must provide valid app "
                                + "privacy policy url to create a ConsentForm");
            }
        }

        public WindAdConsentForm build() {
            return new WindAdConsentForm(this);
        }

        public Builder withAdFreeOption(final boolean adFree) {
            this.adFree = adFree;
            return this;
        }

        public Builder withListener(final ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNonPersonalizedAdsOption(
                final boolean nonPersonalizedAds) {
            this.nonPersonalizedAds = nonPersonalizedAds;
            return this;
        }

        public Builder withPersonalizedAdsOption(final boolean personalizedAds) {
            this.personalizedAds = personalizedAds;
            return this;
        }
    }

    private static enum LoadState {
        NOT_READY, LOADING, LOADED
    }

    private static String getAppName(final Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Serializes data first and stores the result under args.info, then serializes the outer map
     * as the single call argument. For example, "setUpConsentDialog" gives
     * "javascript:setUpConsentDialog(" + serialized args + ")".
     */
    private static String buildJsCall(final String function, final Object data) {
        final Map<String, Object> consentInfo = new HashMap<>();
        consentInfo.put("info", JSONSerializer.Serialize(data));
        final Map<String, Object> args = new HashMap<>();
        args.put("args", consentInfo);
        return String.format("javascript:%s(%s)", function, JSONSerializer.Serialize(args));
    }

    private final boolean                    personalizedAds;
    private final boolean                    nonPersonalizedAds;
    private final boolean                    adFree;
    private final Context context;
    private final Dialog                     dialog;
    private final ConsentFormListener listener;
    private final String                     publisherId;
    private final URL                        privacyUrl;
    private LoadState loadState;
    private final WebView                    webView;

    private WindAdConsentForm(final Builder builder) {
        this.context = builder.context;
        // An anonymous listener with no overrides stands in when none was given, so the rest of
        // the class can call listener methods directly.
        this.listener = builder.listener != null ? builder.listener
                : new ConsentFormListener() {
                };
        this.personalizedAds = builder.personalizedAds;
        this.nonPersonalizedAds = builder.nonPersonalizedAds;
        this.adFree = builder.adFree;
        this.privacyUrl = builder.privacyUrl;
        this.dialog = new Dialog(context,
                android.R.style.Theme_Translucent_NoTitleBar);
        this.loadState = LoadState.NOT_READY;
        this.publisherId = builder.publisherId;
        this.webView = new WebView(context);
        // Must run after webView and dialog are created, because it wires one into the other.
        wireEvent();
    }

    private void wireEvent() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(webView);
        // With the dialog not cancelable, it is closed only by a dismiss action from the page,
        // which goes through handleConsentChoice.
        dialog.setCancelable(false);
        final WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled both for the page itself and for the javascript: URL that
        // loadConsentData injects.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            boolean consentHandled;

            private void handleConsentUrl(final String url) {
                consentHandled = true;
                final Uri consentUri = Uri.parse(url);
                final String action = consentUri.getQueryParameter("action");
                final String status = consentUri.getQueryParameter("status");
                final String browserUrl = consentUri.getQueryParameter("url");
                // load_complete passes the status to onLoadComplete, dismiss passes it as the
                // user's choice, and browser opens the url parameter. Any other action is ignored
                // but still sets consentHandled.
                switch (action) {
                    case "load_complete":
                        onLoadComplete(status);
                        break;
                    case "dismiss":
                        consentHandled = false;
                        handleConsentChoice(status);
                        break;
                    case "browser":
                        openBrowser(browserUrl);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
                // Consent URLs requested as resources, and not only as navigations, are handled
                // too.
                if (isConsentUrl(url)) {
                    handleConsentUrl(url);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                if (!consentHandled) {
                    loadConsentData(view);
                }
                super.onPageFinished(view, url);
            }

            // Used on API levels that report errors through the older callback. Both variants
            // reset loadState to NOT_READY so a later load() can start again.
            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(final WebView view,
                    final int errorCode,
                    final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadState = LoadState.NOT_READY;
                listener.onConsentFormError(
                        "Errorcode: " + errorCode + " message: " + description);
            }

            @Override
            public void onReceivedError(final WebView view,
                    final WebResourceRequest request,
                    final WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadState = LoadState.NOT_READY;
                // getErrorCode and getDescription are only called on API 23 and above; older
                // levels report the error object's toString.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    listener.onConsentFormError(
                            "Errorcode: " + error.getErrorCode()
                                    + " message: " + error.getDescription());
                } else {
                    listener.onConsentFormError("Errorcode: " + error.toString());
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(final WebView view,
                    final WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (isConsentUrl(url)) {
                    handleConsentUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(final WebView view,
                    final String url) {
                if (isConsentUrl(url)) {
                    handleConsentUrl(url);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Draws the launcher icon onto a bitmap at its intrinsic size, compresses it to PNG, and
     * returns it as a base64 data URL that the page can use as an image source.
     */
    private static String getAppIconDataUrl(final Context ctx) {
        final Drawable icon = ctx.getPackageManager()
                .getApplicationIcon(ctx.getApplicationInfo());
        final Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);

        final ByteArrayOutputStream bas = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bas);
        final byte[] data = bas.toByteArray();
        final String encodedBitmap = "data:image/png;base64," + Base64
                .encodeToString(data, Base64.DEFAULT);
        return encodedBitmap;
    }

    /**
     * The state is reset and the dialog dismissed before the choice is checked, so even an error
     * closes the form and needs a fresh load(). For example, "ad_free" stores DENIED with adFree
     * true and reports onConsentFormClosed(DENIED, true). An empty choice, or one containing
     * "Error", stores nothing.
     */
    private void handleConsentChoice(final String consentChoice) {
        loadState = LoadState.NOT_READY;
        dialog.dismiss();
        if (TextUtils.isEmpty(consentChoice)) {
            listener.onConsentFormError("No information provided.");
            return;
        }
        if (consentChoice.contains("Error")) {
            listener.onConsentFormError(consentChoice);
            return;
        }
        ConsentStatus status;
        // This local adFree hides the field of the same name; it records the user's choice, not
        // whether the option was offered.
        boolean adFree = false;
        switch (consentChoice) {
            case "personalized":
            case "non_personalized":
                status = ConsentStatus.ACCEPT;
                break;
            case "ad_free":
                status = ConsentStatus.DENIED;
                adFree = true;
                break;
            // An unrecognised choice is still saved, as UNKNOWN with adFree false.
            default:
                status = ConsentStatus.UNKNOWN;
                break;
        }
        WindAdConsentInformation.getInstance(context).setConsentStatus(status);
        WindAdConsentInformation.getInstance(context).setAdFree(adFree);
        listener.onConsentFormClosed(status, adFree);
    }

    private boolean isConsentUrl(final String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("consent://");
    }

    /**
     * Each key is paired with a value computed at call time, including the current EEA flag and
     * the stored consent info from WindAdConsentInformation.
     */
    private void loadConsentData(final WebView view) {
        final Map<String, Object> data = new HashMap<>();
        data.put("app_name", getAppName(context));
        data.put("app_icon", getAppIconDataUrl(context));
        data.put("offer_personalized", personalizedAds);
        data.put("offer_non_personalized", nonPersonalizedAds);
        data.put("offer_ad_free", adFree);
        data.put("is_request_in_eea_or_unknown", WindAdConsentInformation.getInstance(context)
                .isRequestLocationInEeaOrUnknown());
        data.put("app_privacy_url", privacyUrl.toString());
        data.put("consent_info", WindAdConsentInformation.getInstance(context).getConsentInfo());
        final String call = buildJsCall("setUpConsentDialog", data);
        view.loadUrl(call);
    }

    /**
     * Only a non-empty status that does not contain "Error" moves the form to LOADED and reports
     * it loaded; either failure resets it to NOT_READY.
     */
    private void onLoadComplete(final String info) {
        if (TextUtils.isEmpty(info)) {
            loadState = LoadState.NOT_READY;
            listener.onConsentFormError("No information");
            return;
        }
        if (info.contains("Error")) {
            loadState = LoadState.NOT_READY;
            listener.onConsentFormError(info);
            return;
        }
        loadState = LoadState.LOADED;
        listener.onConsentFormLoaded();
    }

    /**
     * Failures from startActivity are reported as a form error, and the dialog stays open in both
     * branches.
     */
    private void openBrowser(final String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                context.startActivity(browserIntent);
            } catch (final Throwable e) {
                listener.onConsentFormError(
                        "No Activity found to handle browser intent.");
            }
        } else {
            listener.onConsentFormError("No valid URL for browser navigation.");
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * A second call while LOADING is rejected, and a call when already LOADED only repeats
     * onConsentFormLoaded. A known consent status skips the form: it resets to NOT_READY and
     * reports it closed with adFree false.
     */
    public void load() {
        if (loadState == LoadState.LOADING) {
            listener.onConsentFormError(
                    "Cannot simultaneously load multiple windad.consent forms.");
            return;
        }
        if (loadState == LoadState.LOADED) {
            listener.onConsentFormLoaded();
            return;
        }
        loadState = LoadState.LOADING;
        WindAdConsentInformation.getInstance(context).requestConsentInfoUpdate(publisherId,
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(
                            final ConsentStatus consentStatus) {
                        if (consentStatus == ConsentStatus.UNKNOWN) {
                            webView.loadUrl(
                                    "file:///android_asset/consentform.html");
                        } else {
                            loadState = LoadState.NOT_READY;
                            if (listener != null) {
                                listener.onConsentFormClosed(consentStatus, false);
                            }
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(
                            final String errorDescription) {
                        loadState = LoadState.NOT_READY;
                        listener.onConsentFormError(
                                "requestConsentInfoUpdate failed");
                    }
                });
    }

    /**
     * These return the offer flags fixed by the Builder, not the user's choice.
     */
    public boolean sholdOfferAdFree() {
        return adFree;
    }

    public boolean sholdOfferNonPersonalizedAds() {
        return nonPersonalizedAds;
    }

    public boolean sholdOfferPersonalizedAds() {
        return personalizedAds;
    }

    /**
     * The window is made full-screen and transparent before showing, so the page's own layout
     * covers the screen. onConsentFormOpened fires from the show listener, and a dialog that is
     * still not showing right after show() is reported as an error.
     */
    public void show() {
        if (loadState != LoadState.LOADED) {
            listener
                    .onConsentFormError("Consent form is not ready to be displayed.");
        } else {
            dialog.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    listener.onConsentFormOpened();
                }
            });
            dialog.show();
            if (!dialog.isShowing()) {
                listener.onConsentFormError("Consent form could not be displayed.");
            }
        }
    }
}
