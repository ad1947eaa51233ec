/*
 * Shows the progress of a junk scan: onCreateView inflates the layout and binds the header, the
 * status text, the size readout and a progress/done pair for each of five scan categories, and
 * callers then push updates through the public setters. The text, category and size setters use
 * their views without a null check, so onCreateView must run first. The two header setters return
 * quietly while the header is unbound.
 */
package com.melrevik.ui.dumpclean.main;

import android.annotation.TargetApi;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;

/**
 * 正在扫描页
 */

public class ScanningFragment extends BaseFragment {

  private TextView progressText, sizeText, unitText;
  private View ramProgress, ramImage, cacheProgress, cacheImage, residualProgress, residualImage,
      apkProgress, apkImage, videoProgress, videoImage;
  private FrameLayout headLayout;

  private String scanningLabel;

  public static ScanningFragment newInstance() {
    return new ScanningFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_scanning, container, false);
    // Read once here, so setProgressText can build each message without loading resources again.
    scanningLabel = getResources().getString(R.string.scanning);
    bindViews(view);
    return view;
  }

  private void bindViews(View view) {
    if (view == null)
      return;

    headLayout = (FrameLayout) view.findViewById(R.id.fl_head);
    progressText = (TextView) view.findViewById(R.id.tv_scan_progress);
    sizeText = (TextView) view.findViewById(R.id.tv_size);
    unitText = (TextView) view.findViewById(R.id.tv_unit);

    ramProgress = view.findViewById(R.id.junk_sort_item_ram_progress);
    ramImage = view.findViewById(R.id.junk_sort_item_ram_image);
    cacheProgress = view.findViewById(R.id.junk_sort_item_cache_progress);
    cacheImage = view.findViewById(R.id.junk_sort_item_cache_image);
    residualProgress = view.findViewById(R.id.junk_sort_item_residual_progress);
    residualImage = view.findViewById(R.id.junk_sort_item_residual_image);
    apkProgress = view.findViewById(R.id.junk_sort_item_apk_progress);
    apkImage = view.findViewById(R.id.junk_sort_item_apk_image);
    videoProgress = view.findViewById(R.id.junk_sort_item_video_progress);
    videoImage = view.findViewById(R.id.junk_sort_item_video_image);
  }

  /**
   * 设置当前扫描项文字Info
   */
  public void setProgressText(String scanInfo){
    if (TextUtils.isEmpty(scanInfo))
      return;

    // The label and the info are joined with no separator between them.
    String content = scanningLabel + scanInfo;
    progressText.setText(content);
  }

  /**
   * @param itemImageType 扫描类别：2-缓存 3-安装包 4-内存 6-残留 7-视频<br/>
   */
  public void showItemImage(int itemImageType) {
    // Each known category hides its spinner and shows its finished image. Any value other than 2,
    // 3, 4, 6 or 7 matches no case and changes nothing, and a repeated call leaves the same state.
    switch (itemImageType) {
      case 3:
        apkProgress.setVisibility(View.GONE);
        apkImage.setVisibility(View.VISIBLE);
        break;
      case 2:
          cacheProgress.setVisibility(View.GONE);

          cacheImage.setVisibility(View.VISIBLE);
          break;

      case 4:
          ramProgress.setVisibility(View.GONE);

          ramImage.setVisibility(View.VISIBLE);
          break;

      case 6:
          residualProgress.setVisibility(View.GONE);

          residualImage.setVisibility(View.VISIBLE);
          break;
      case 7:
          videoProgress.setVisibility(View.GONE);

          videoImage.setVisibility(View.VISIBLE);
          break;
    }
  }

  /**
   * 设置顶部背景过渡动画
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public void setHeadBackgroundTransition(TransitionDrawable originDrawable, int duration){
    if (headLayout == null)
      return;

    if (originDrawable == null)
      return;

    // mutate gives this drawable its own state, so the transition does not also animate drawables
    // that share its constant state. setBackground needs API 16, hence the TargetApi annotation.
    headLayout.setBackground(originDrawable.mutate());
    // Fades from the first layer to the second over duration milliseconds.
    originDrawable.startTransition(duration);
  }

  public void setHeadBackgroundColor(int color){
    if (headLayout == null)
      return;

    headLayout.setBackgroundColor(color);
  }

  public void setSizeAndUnit(String[] sizes){
    // Expects exactly {number, unit}: {"12.5", "MB"} puts "12.5" in sizeText and "MB" in unitText.
    // A null array or any other length leaves both unchanged.
    if (sizes == null || sizes.length != 2)
      return;

    String sizeNum = sizes[0];
    String unit = sizes[1];
    sizeText.setText(sizeNum);
    unitText.setText(unit);
  }
}
