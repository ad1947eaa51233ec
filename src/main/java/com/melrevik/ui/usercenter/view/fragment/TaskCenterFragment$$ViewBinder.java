/*
 * Fills and clears TaskCenterFragment's rv_tasks field. bind looks up the required view by id and
 * casts it, and unbind sets the field to null.
 */
package com.melrevik.ui.usercenter.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

public class TaskCenterFragment$$ViewBinder<T extends TaskCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field's description when the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.rv_tasks, "field 'rv_tasks'");
    target.rv_tasks = (RecyclerViewPlus) finder.castView(view, R.id.rv_tasks, "field 'rv_tasks'");
  }

  @Override
  public void unbind(T target) {
    target.rv_tasks = null;
  }
}
