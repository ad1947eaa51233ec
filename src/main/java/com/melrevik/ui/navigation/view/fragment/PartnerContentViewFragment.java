/*
 * Implements PartnerContentContract.View without behaviour: setPresenter casts its argument to the
 * contract presenter and passes it to attachPresenter, which, like showAd and the skip-button
 * methods, does nothing.
 */
package com.melrevik.ui.navigation.view.fragment;

import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.ui.navigation.PartnerContentContract;

public class PartnerContentViewFragment extends BaseFragment implements PartnerContentContract.View {

    public void attachPresenter(PartnerContentContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(Object presenter) {
        // Any argument that is not a PartnerContentContract.Presenter makes this cast throw
        // ClassCastException.
        attachPresenter((PartnerContentContract.Presenter) presenter);
    }

    @Override
    public void showAd() {

    }

    @Override
    public void showSkipButton() {

    }

    @Override
    public void hideSkipButton() {

    }
}
