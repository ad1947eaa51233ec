/*
 * Status-bar helpers: they measure and cache the bar height, fake a coloured bar with an added
 * view, switch icons to dark on some vendor builds through reflection, and make the bar
 * transparent with content drawn beneath it. setStatusBarDarkMode and applyStatusBarDark pick a
 * path from Build.BRAND. applyStatusBarPadding and createStatusBarView both size things with the
 * cached height from getStatusBarHeight.
 */
package com.melrevik.ui.home;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏帮助类
 */
public class StatusBarUtil {

    /** 状态栏的高度 */
	private static int statusBarHeight;

	/**
	 * 获得状态栏的高度
	 * 
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight() {
		// Zero means not yet measured, so the lookup runs once and later calls return the cached
		// pixels; the fallback is 24dp from API 23 on, and 25dp before that.
		if (statusBarHeight == 0) {
			Resources resources = ActivityLifecycleManager.getContext().getResources();
			int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = resources.getDimensionPixelSize(resourceId);
			} else {
				// 取不到系统值时使用默认高度(dp)
				int defaultHeight = 25;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					defaultHeight = 24;
				}
				statusBarHeight = DensityUtil2.dpToPx(defaultHeight);
			}
		}

		return statusBarHeight;
	}

	/**
	 * 向activity中copy一个状态栏状态的view以实现state translucent效果
	 * 
	 * @param statusColor
	 *            状态栏的颜色
	 */
	public static View addStatusBarView(Activity activity, int statusColor) {
		if (activity == null) {
			return null;
		}
		// The view is added straight onto the decor view at the bar's height, covering the top of
		// the window. Each call adds another view, and nothing here removes earlier ones.
		ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
		View statusBarView = createStatusBarView(activity, statusColor);
		contentView.addView(statusBarView);

		return statusBarView;
	}

	public static View createStatusBarView(Activity activity, int statusColor) {
		View statusBarView = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			getStatusBarHeight());
		statusBarView.setLayoutParams(layoutParams);
		statusBarView.setBackgroundColor(statusColor);
		return statusBarView;
	}

	/**
	 * 将该应用状态栏图标和文字改为深色
	 * 
	 * @param window
	 *            需要设置的窗口
	 * @param dark
	 *            是否把状态栏文字及图标颜色设置为深色（true:颜色设置为深色；false：颜色设置为白色）
	 * @return boolean 成功执行返回true
	 */
	public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
		String model = Build.MODEL;
		if ("m040".equalsIgnoreCase(model) || null == window) {
			return false;
		}

		boolean result = false;
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dark-icon bit comes from a static field and the flags from this window's params;
			// the bit is set or cleared, then the params are written back. For example, bit 4 with
			// flags 1 gives 5 for dark and 1 for light. Where these fields do not exist the lookup
			// throws, and the method returns false.
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			if (dark) {
				value |= bit;
			} else {
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			window.setAttributes(lp);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置状态栏字体图标为深色
	 * 
	 * @param dark
	 *            是否把状态栏字体及图标颜色设置为深色
	 * @return boolean 成功执行返回true
	 */
	public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				// The flag is a static field, so the object passed to getInt is ignored.
				// setExtraFlags takes a value and a mask: dark passes the flag as both, and light
				// passes 0 with the flag as the mask, clearing only that bit.
				int darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (dark) {
					// 黑色字体
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
				} else {
					// 清除黑色字体
					extraFlagField.invoke(window, 0, darkModeFlag);
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 按手机品牌把状态栏字及图标设为深色，或补一个状态栏背景view
	 */
	public static void setStatusBarDarkMode(Activity activity) {
		if (activity == null) {
			return;
		}
		String manu = Build.BRAND;
		if ("meizu".equalsIgnoreCase(manu)) {
			setMeizuStatusBarDark(activity.getWindow(), true);
		} else if ("xiaomi".equalsIgnoreCase(manu)) {
			// 小米
			setMiuiStatusBarDark(activity.getWindow(), true);
		} else if ("oppo".equalsIgnoreCase(manu) || "vivo".equalsIgnoreCase(manu)) {
			// OPPO和vivo 4.4 至 5.1 补一个状态栏背景
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				// For these two brands only API 19 to 22 gets the coloured view. The last brand
				// gets it on every API from 19 up, and any brand not listed gets nothing.
				addStatusBarView(activity, ContextCompat.getColor(activity, R.color.lollipop_status_bar_background));
			}
		} else if ("coolpad".equalsIgnoreCase(manu)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				addStatusBarView(activity, ContextCompat.getColor(activity, R.color.lollipop_status_bar_background));
			}
		}
	}

	/**
	 * 设置状态栏是否为深色字体，仅对魅族和小米生效
	 */
	public static void applyStatusBarDark(Activity activity, boolean dark) {
		if (activity == null) {
			return;
		}

		String manu = Build.BRAND;
		if ("meizu".equalsIgnoreCase(manu)) {
			// Both setters' success results are discarded, so callers cannot tell whether the
			// change took effect.
			setMeizuStatusBarDark(activity.getWindow(), dark);
		} else if ("xiaomi".equalsIgnoreCase(manu)) {// 小米
			setMiuiStatusBarDark(activity.getWindow(), dark);
		}
	}

	/**
	 * 设置状态栏透明，页面内容延伸到状态栏之下
	 * @param activity 要设置的activity
	 * @param clear false 且系统为 6.0 及以上时，将状态栏里的字及图标设置为深色
	 */
	public static void setTranslucentStatusBar(Activity activity, boolean clear) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (window == null) {
			return;
		}
		// Only API 19 uses the translucent flag, and the attributes are written back only when the
		// flag is not already set. API 20 and anything below 19 are left unchanged.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			if ((attributes.flags & flagTranslucentStatus) == 0) {
				attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				window.setAttributes(attributes);
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// M的写法,设置状态栏字体颜色
			int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			// Layout-fullscreen plus stable lets content draw under the bar. The light-status-bar
			// flag, which gives dark icons, is added only when clear is false and the API is 23 or
			// higher.
			if (!clear && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			}
			window.getDecorView().setSystemUiVisibility(flag);
			// 设置状态栏颜色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The transparent colour takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
			// added just before it.
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 适用设置此方法的view。其父视图必须相对屏幕顶部与顶部对齐
	 */
	public static void applyStatusBarPadding(View view) {
		if (view == null) {
			return;
		}
		int statusBarHeight = getStatusBarHeight();
		// Top padding is replaced by the bar height, not added to it. A fixed layout height grows
		// by the same amount, so a 48px height with a 24px bar becomes 72px. Wrap and match
		// heights are left alone, and calling the method again grows a fixed height again.
		view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
		if (view.getLayoutParams() != null && view.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
			&& view.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
			view.getLayoutParams().height += statusBarHeight;
		}
	}
}
