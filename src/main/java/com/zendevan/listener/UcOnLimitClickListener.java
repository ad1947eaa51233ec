package com.zendevan.listener;

import android.view.View;

/**
 * A click handler that UcOnLimitClickHelper calls at most once per short interval.
 */
public interface UcOnLimitClickListener {

    void onClick(View v);
}
