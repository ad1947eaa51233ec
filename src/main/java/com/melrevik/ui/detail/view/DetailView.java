package com.melrevik.ui.detail.view;

import com.melrevik.data.model.App;

public interface DetailView {

    void showApp(App app);

    void showErrorView();
}
