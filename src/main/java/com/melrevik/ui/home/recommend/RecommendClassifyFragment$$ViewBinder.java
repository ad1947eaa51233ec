/*
 * Binds the two classify title views of RecommendClassifyFragment. bind looks up each view in the
 * source and stores it in the target's field. It also attaches a debouncing click listener that
 * calls the matching click method. unbind nulls both fields so the target stops holding the views.
 */
package com.melrevik.ui.home.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.melrevik.R;

public class RecommendClassifyFragment$$ViewBinder<T extends com.melrevik.ui.home.recommend.RecommendClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is not in the source's layout, so
    // the layout must contain both titles.
    view = finder.findRequiredView(source, R.id.tv_recommend_classify_soft, "field 'mClassifySoftTitle' and method 'clickSoftTitle'");
    target.mClassifySoftTitle = finder.castView(view, R.id.tv_recommend_classify_soft, "field 'mClassifySoftTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickSoftTitle();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_recommend_classify_game, "field 'mClassifyGameTitle' and method 'clickGameTitle'");
    target.mClassifyGameTitle = finder.castView(view, R.id.tv_recommend_classify_game, "field 'mClassifyGameTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickGameTitle();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mClassifySoftTitle = null;
    target.mClassifyGameTitle = null;
  }
}
