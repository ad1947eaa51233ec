/*
 * Hosts a single CleanSearchFragment and builds the search DI component that the fragment can get
 * through getComponent. onCreate reads the hot word, startSearch flag and origin from the
 * launching intent, then forwards them to a new fragment as arguments. The fragment reports back
 * through the listener methods. It sets the navigation source, and app clicks go to the navigator
 * with that source. The keyboard is hidden on a touch outside the focused EditText and whenever a
 * SearchEvent is posted on the default EventBus. Back presses go to the fragment first.
 */
package com.melrevik.ui.search.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.library.util.di.HasComponent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.search.SearchEvent;
import com.melrevik.ui.search.internal.di.components.SearchComponent;
import com.melrevik.ui.search.internal.di.components.SearchComponentImpl;
import com.melrevik.ui.search.view.fragment.CleanSearchFragment;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.SearchModule;

import de.greenrobot.event.EventBus;

public class CleanSearchActivity extends ImmersiveActivity
        implements HasComponent, CleanSearchFragment.CleanSearchFragmentListener {

  public static final String HINT_EXTRA = "hint";
  public static final String CURRENT_HOT_WORD_EXTRA = "currentHotWord";
  public static final String START_SEARCH_EXTRA = "key_startsearch";
  public static final String FROM_EXTRA = "key_from";

  private SearchComponent searchComponent;
  private CleanSearchFragment searchFragment;
  private HotSearchWord hotSearchWord;
  /**
   * Stays -1 until the fragment calls setSource, and is passed unchanged to every navigateToApp
   * call.
   */
  private int source = -1;
  private boolean startSearch;
  private int from;

  @Override
  public Object getComponent() {
    // Returns null when initComponent found no application component, so callers must handle a
    // missing component.
    return getSearchComponent();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN is checked, so the keyboard is hidden once at the start of a gesture. super
    // is always called, so the touch still reaches the views.
    if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
      // The isAdded check keeps a fragment that is not yet attached, or already detached, from
      // triggering the hide.
      if (searchFragment != null && searchFragment.isAdded() && isTouchOutsideEditText(getCurrentFocus(), ev)) {
        hideKeyboard();
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate, so the flag is already in place while the base class's onCreate
    // runs.
    moveAnimed = true;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cleansearch);
    // The component is built before the fragment is created and added, so it is ready when the
    // fragment asks for it.
    initComponent();
    ButterKnife.bind(this);
    Intent intent = getIntent();
    hotSearchWord = (HotSearchWord) intent.getSerializableExtra(CURRENT_HOT_WORD_EXTRA);
    startSearch = intent.getBooleanExtra(START_SEARCH_EXTRA, false);
    // Missing extras fall back to false and 0, which match the defaults createIntent uses.
    from = intent.getIntExtra(FROM_EXTRA, 0);
    setupFragment(savedInstanceState);
    // Registration is required for onEventMainThread to receive events. It is balanced by
    // unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind((Object) this);
    EventBus.getDefault().unregister(this);
  }

  private void setupFragment(Bundle savedInstanceState) {
    // After a restore, the framework re-adds the old fragment itself. In that case searchFragment
    // is looked up from the container.
    if (savedInstanceState == null) {
      searchFragment = new CleanSearchFragment();

      // Arguments are set only when the hot word has a non-empty title. Otherwise startSearch and
      // from are not forwarded either, and the fragment gets no arguments.
      if (hotSearchWord != null && !TextUtils.isEmpty(hotSearchWord.getTitle())) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_HOT_WORD_EXTRA, hotSearchWord);
        bundle.putBoolean(START_SEARCH_EXTRA, startSearch);
        bundle.putInt(FROM_EXTRA, from);
        searchFragment.setArguments(bundle);
      }

      addFragment(R.id.fragmentContainer, searchFragment);
    } else {
      Object restored = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
      // If the container holds something else, searchFragment stays null. Back then simply
      // finishes, and SearchEvent does nothing.
      if (restored instanceof CleanSearchFragment) {
        searchFragment = (CleanSearchFragment) restored;
      }
    }
  }

  public static Intent createIntent(Activity from, HotSearchWord searchWord, boolean startSearch) {
    // Passes 0 as the origin, which is the same value onCreate assumes when the extra is absent.
    return createIntent(from, searchWord, startSearch, 0);
  }

  public static Intent createIntent(Activity from, HotSearchWord searchWord, boolean startSearch, int from0) {
    Intent intent = new Intent(from, CleanSearchActivity.class);
    try {
      // If putExtra throws, the catch below swallows it and the intent is returned with only the
      // extras added before the failure.
      intent.putExtra(CURRENT_HOT_WORD_EXTRA, searchWord);
      intent.putExtra(START_SEARCH_EXTRA, startSearch);
      intent.putExtra(FROM_EXTRA, from0);
    } catch (Throwable t) {
      // nothing to do
    }
    return intent;
  }

  private void initComponent() {
    ApplicationComponent component = getApplicationComponent();
    if (component != null) {
      // Needs both the application component and this activity's module, so it must run after
      // super.onCreate has set the activity up.
      searchComponent = SearchComponentImpl.builder()
              .applicationComponent(component)
              .activityModule(getActivityModule())
              .searchModule(new SearchModule())
              .build();
    }
  }

  public SearchComponent getSearchComponent() {
    return searchComponent;
  }

  @Override
  public void onResultAppClicked(App app) {
    if (app != null) {
      navigator.navigateToApp(this, app, source);
    }
  }

  @Override
  public void setSource(int source) {
    this.source = source;
  }

  @Override
  public void onHotSearchAppClicked(App app) {
    if (app != null) {
      // The event name includes the app's position, so appPos 3 reports
      // "search_recommend_out_click_3". The second event is counted for every position.
      StatisticReporter.reportEvent("search_recommend_out_click_" + app.appPos);
      StatisticReporter.reportEvent("search_hotwords_all_click");
      // Tagged on the App object before navigating, so the tag travels with the app into the
      // detail screen.
      app.detailDownloadPushEvent = "search_recommend_out_click_detail_download";
      navigator.navigateToApp(this, app, source);
    }
  }

  @Override
  public void onBackPressed() {
    // When the fragment consumes the press, the activity stays open. Otherwise it finishes, and
    // overridePendingTransition(0, 0) removes the exit animation.
    if (searchFragment == null || !searchFragment.consumeBackPress()) {
      finish();
      overridePendingTransition(0, 0);
    }
  }

  /**
   * The onEventMainThread name makes greenrobot EventBus deliver this on the main thread, which
   * the fragment's keyboard call needs.
   */
  public void onEventMainThread(SearchEvent event) {
    if (searchFragment != null) {
      searchFragment.hideKeyboard();
    }
  }

  /**
   * Returns false for a null or non-EditText focus. Only the vertical span is compared, with
   * strict bounds. For an EditText at top 200 with height 100, y=250 is inside, while y=200 or
   * y=300 counts as outside, whatever the x.
   */
  public boolean isTouchOutsideEditText(View v, MotionEvent event) {
    if (v instanceof EditText) {
      int[] leftTop = { 0, 0 };
      v.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();

      if (event.getY() > top && event.getY() < bottom) {
        // still inside
        return false;
      } else {
        return true;
      }
    }
    return false;
  }

  private void hideKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        // Uses the decor view's token, so the keyboard is hidden no matter which view holds focus.
        // Any exception is only printed.
        imm.hideSoftInputFromWindow(CleanSearchActivity.this.getWindow().getDecorView().getWindowToken(), 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
