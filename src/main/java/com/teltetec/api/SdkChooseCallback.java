/*
 * Handles the JSON response that tells which SDK type to use for a media ID. On success it stores
 * the returned sdk value in preferences under a key built from the media ID. It then passes that
 * value and the ad and task arguments it was built with to StarNewsFragment.updateFragment. The
 * fragment is held weakly and is updated only if it is still added and its activity is not
 * finishing. The preference write happens even when the fragment is gone.
 */
package com.teltetec.api;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.teltetec.api.bean.SdkChooseBean;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.vexn.callback.JsonResponseCallback;

import java.lang.ref.WeakReference;

public class SdkChooseCallback extends JsonResponseCallback<SdkChooseBean> {

    /**
     * A weak reference, so a request that is still pending does not keep a destroyed fragment in
     * memory.
     */
    private WeakReference<StarNewsFragment> starNewsFragmentWeakReference;
    private String mMediaId;
    private String mMainAdId;
    private String mSubAdId;
    /**
     * These constructor values are passed unchanged to updateFragment, together with the sdk value
     * from the server.
     */
    private int mSupportTask;

    public SdkChooseCallback(StarNewsFragment starNewsFragment, String mediaId, String mainAdId, String subAdId, int supportTask) {
        mMediaId = mediaId;
        mMainAdId = mainAdId;
        mSubAdId = subAdId;
        mSupportTask = supportTask;
        starNewsFragmentWeakReference = new WeakReference<StarNewsFragment>(starNewsFragment);
    }

    @Override
    public void onError(Response<SdkChooseBean> response) {
        // Only delegates to the parent; no preference is written and the fragment is left as it
        // is.
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<SdkChooseBean> response) {
        super.onSuccess(response);
        // Guard against a missing response before reading its body.
        if(response == null) {
            return;
        }
        SdkChooseBean sdkChooseBean = response.body();
        // Both the bean and its data model must be present; otherwise nothing is stored or
        // updated.
        if (sdkChooseBean != null && sdkChooseBean.sdkChooseDataModel != null) {

            // The value is saved before the fragment check, so it persists even if the screen is
            // gone. For example, media ID "m1" gives key "m1_key_sdk_type".
            PrefsHelper.setInt(mMediaId + "_key_sdk_type", sdkChooseBean.sdkChooseDataModel.sdk);

            StarNewsFragment starNewsFragment = getValidFragment();
            if (starNewsFragment != null) {
                starNewsFragment.updateFragment(sdkChooseBean.sdkChooseDataModel.sdk, mMediaId, mMainAdId, mSubAdId, mSupportTask);
            }
        }
    }

    /**
     * Returns the fragment only when the weak reference still holds it, it is added, and its
     * activity exists and is not finishing; otherwise it returns null.
     */
    private StarNewsFragment getValidFragment() {
        StarNewsFragment starNewsFragment = starNewsFragmentWeakReference != null ? starNewsFragmentWeakReference.get() : null;
        if (starNewsFragment == null || starNewsFragment.isAdded() == false) {
            return null;
        }
        Activity activity = starNewsFragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return starNewsFragment;
    }

}
