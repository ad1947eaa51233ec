/*
 * Adapts a list of ScanResult groups, each holding a flat list of JunkItem children, to a
 * two-level expandable list, and turns taps on rows into dialogs that toggle check states, clear
 * files or add entries to an ignore store. getChildView picks one of two row layouts through
 * getChildType and binds each item kind to its own listeners. Those listeners edit the shared
 * groups list in place: they remove items, lower group sizes and splice CacheGroupItem children
 * into the flat list, then call refreshData, which may drop emptied entries before notifying the
 * view. Check states are 0 for unchecked, 1 for checked and 2 for mixed; group and cache-group
 * states are recomputed from their children, and getGroupView writes the group state back on each
 * bind. Some toggles also post a message to the Handler given at construction.
 */
package com.melrevik.ui.dumpclean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.util.ActivityUtils;
import com.app.cache.AppCacheItem;
import com.app.cache.AppJunkItem;
import com.app.cache.ApkFileItem;
import com.app.cache.CacheFileItem;
import com.app.cache.CacheGroupItem;
import com.app.cache.JunkItem;
import com.app.cache.JunkMediaItem;
import com.app.cache.ResidualFileItem;
import com.app.cache.ScanResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The adapter keeps the caller's list reference rather than its own list, so every removal or
 * splice made by the listeners below is seen by whoever passed the list in.
 */
@SuppressWarnings("deprecation")
public class DumpCleanAdapter extends BaseExpandableListAdapter {
	
    private Activity activity;
	/**
	 * Must equal the number of distinct values getChildType can return, because the list recycles
	 * convertViews per type and hands back only views of the requested type.
	 */
	private final int childTypeCount = 2;
	private final static String PACKAGE_SCHEME = "package";
	/**
	 * View type ids; they must stay within 0 to childTypeCount - 1 for the expandable list's
	 * recycler.
	 */
	private final int typeDefault = 0, typeThreeLevel = 1;
	private List<ScanResult> groups;
	private LayoutInflater inflater;
	private Handler handler;
	/**
	 * Receives ignore rows built as ContentValues with file_name, file_path, file_size and
	 * file_type keys; the boolean result of insert decides in several listeners whether the item
	 * is then removed from the list.
	 */
	private DumpCleanConfig ignoreStore;

    public DumpCleanAdapter(Activity activity, List<ScanResult> groups, Handler h) {
		this.activity = activity;
		this.groups = groups;
		// Inflater built from the application context and reused for default rows and group
		// headers.
		this.inflater = LayoutInflater.from(activity.getApplicationContext());
		this.handler = h;
		ignoreStore = new DumpCleanConfig(activity.getApplicationContext());
	}


	/**
	 * Returns null instead of throwing when the group index is past the end, the group is null, it
	 * has no item list, or the child index is past that list; getChildView treats null as no row
	 * to bind.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition < groups.size()) {
			ScanResult h = groups.get(groupPosition);
			if (h != null) {
				List<JunkItem> cs = h.getItems();
				if (cs != null && childPosition < cs.size()) {
					return cs.get(childPosition);
				}
			}
			return null;
		} else {
			return null;
		}

	}

	/**
	 * Ids are plain positions, so they shift whenever items are removed or children are spliced
	 * in; hasStableIds answers false to match.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

    /**
     * Number of children in a group; 0 when the group or its item list is missing or empty.
     * @param groupPosition
     * @return
     */
	public int getChildrenCount(int groupPosition) {
        // A position of -1 is answered up front so it never reaches groups.get.
        if (groupPosition == -1){
            return 0;
        }

        // Any exception while reading the group, such as an index past the end, is logged and
        // counted as zero children rather than crashing the list.
        try {
			if (groups == null || groups.size() == 0 || groups.get(groupPosition).getItems() == null
					|| groups.get(groupPosition).getItems().size() == 0)
				return 0;
		} catch (Exception e) {
			Log.i("wdh",e.toString());
			return 0;
		}

		List<JunkItem> cs = (groups.get(groupPosition).getItems());
		return (cs.size());
	}

    /**
     * Cache entries below an app use the three-level layout, everything else the default one.
     * @param groupPosition
     * @param childPosition
     * @return
     */
    public int getChildType(int groupPosition, int childPosition) {
        // Only the item's class decides the layout, so the same item always gets the same view
        // type. Example: items [CacheGroupItem, AppCacheItem] give type 0 for child 0 and type 1
        // for child 1; an empty or missing list gives 0.
        List<JunkItem> cs = null;
        if (groups != null && groupPosition < groups.size() && groupPosition > -1) {
            cs = groups.get(groupPosition).getItems();
        }
        if (cs != null && cs.size() > 0) {
            if (cs.get(childPosition) instanceof CacheFileItem) {
                return typeThreeLevel;
            } else if (cs.get(childPosition) instanceof AppCacheItem) {
                return typeThreeLevel;
            }
        }

        return typeDefault;
    }

    public int getChildTypeCount() {
        return childTypeCount;
    }

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // A missing child yields no view at all.
        final JunkItem child = (JunkItem) getChild(groupPosition, childPosition);

        if(child==null)return null;


        int type = getChildType(groupPosition,childPosition);
        ChildHolder holder = null;
        // A fresh holder is filled only with the views of the layout just inflated; a recycled
        // view keeps its tag holder, which matches because the list only recycles views of the
        // same type.
        if (convertView == null) {
            holder = new ChildHolder();
            switch (type) {
                case typeDefault:
                    convertView = inflater.inflate(R.layout.junk_item_child, parent, false);
                    holder.nameText = (TextView) convertView.findViewById(R.id.junk_name);
                    holder.labelText = (TextView) convertView.findViewById(R.id.junk_label);
                    holder.sizeText = (TextView) convertView.findViewById(R.id.file_size);
                    holder.checkBox = (ImageView) convertView.findViewById(R.id.junk_child_check);
                    holder.iconImage = (ImageView) convertView.findViewById(R.id.junk_icon);
                    holder.smallIcon = (ImageView) convertView.findViewById(R.id.junk_icon_small);
                    holder.subscriptLayout = (FrameLayout) convertView.findViewById(R.id.junk_child_subscript);
                    holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.junk_layout);
                    break;
                case typeThreeLevel:
                    // Inflates through a new inflater from the same application context, which has
                    // the same effect as the stored one.
                    convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.junk_item_three_level, parent, false);
                    holder.threeLevelLayout = (LinearLayout) convertView.findViewById(R.id.ll_three);
                    holder.typeName = (TextView) convertView.findViewById(R.id.cache_type_name);
                    holder.typeSize = (TextView) convertView.findViewById(R.id.cache_type_size);
                    holder.typeIcon = (ImageView) convertView.findViewById(R.id.cache_type_icon);
                    holder.typeCheckBox = (ImageView) convertView.findViewById(R.id.cache_type_check);
                    break;
                default:
                    break;
            }
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ChildHolder) convertView.getTag();
        }


		// These five kinds share the default layout fields; CacheFileItem and AppCacheItem use the
		// three-level fields in the branches below. Any other JunkItem kind gets the default
		// layout and is returned without binding.
		if (child instanceof CacheGroupItem || child instanceof ResidualFileItem || child instanceof ApkFileItem || child instanceof AppJunkItem || child instanceof JunkMediaItem) {
            holder.nameText.setText(child.name);
            holder.sizeText.setText(FileSizeFormatter.format(child.size));
            // The row check box shows the item's own state, and tapping it toggles through
            // itemCheckListener with the bind-time group position.
            holder.setCheckState(child.getCheckState());
            holder.checkBox.setOnClickListener(itemCheckListener(child, groupPosition));
            if (child instanceof CacheGroupItem) {
                CacheGroupItem ci = (CacheGroupItem) child;
                holder.smallIcon.setVisibility(View.VISIBLE);
                // The subscript frame is shown while the cache group is collapsed and hidden while
                // it is expanded.
                if (!ci.expanded) {
                    holder.subscriptLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.subscriptLayout.setVisibility(View.GONE);
                }
                // The system-cache entry gets a fixed label and no long-press ignore option; every
                // other package shows its tip and can be added to the ignore list.
                if("com.android.system.cache".equals(ci.packageName)){
                    holder.labelText.setText(R.string.junk_suggest_title);
                    holder.rootLayout.setOnLongClickListener(null);
                }else {
                    holder.sizeText.setText(FileSizeFormatter.format(child.size));
                    holder.labelText.setText(ci.tip);
                    holder.rootLayout.setOnLongClickListener(cacheFileListener(ci, groupPosition));
                }


                // Two special package names use fixed drawables; any other package loads its icon
                // from a URI built from the package name.
                if ("com.android.system.cache".equals(ci.packageName)){
                    holder.iconImage.setImageResource(R.drawable.system_cache_icon);
                }else if("adsdk".equals(ci.packageName)){
                    holder.iconImage.setImageResource(R.drawable.big_file_folder);
                } else {
                    holder.iconImage.setImageURI(UriUtil.parseUriOrNull("app://"+ci.packageName));
                }

                // Tapping the row expands or collapses the group's children in place;
                // childPosition is captured at bind time and is checked again on click.
                holder.rootLayout.setOnClickListener(cacheExpandListener(ci, groupPosition, childPosition));
            } else if (child instanceof ResidualFileItem) {
                ResidualFileItem ri = (ResidualFileItem) child;
                holder.iconImage.setImageResource(R.drawable.big_file_folder);
                holder.labelText.setText(R.string.junk_suggest_title);
                holder.smallIcon.setVisibility(View.GONE);
                holder.subscriptLayout.setVisibility(View.GONE);
                holder.rootLayout.setOnClickListener(residualClickListener(ri, groupPosition));
                holder.rootLayout.setOnLongClickListener(residualIgnoreListener(ri, groupPosition));
            } else if (child instanceof ApkFileItem) {
                ApkFileItem af = (ApkFileItem) child;
                // When apkInfo is null, only the name, size and check box are bound for this row.
                if (af.apkInfo != null) {
                    holder.smallIcon.setVisibility(View.GONE);
                    holder.subscriptLayout.setVisibility(View.GONE);
                    holder.iconImage.setImageURI(af.apkInfo.iconUri);
                    String appName = af.apkInfo.appName;
                    // The label shows the version in square brackets followed by the app name, for
                    // example "[2.1]Maps".
                    String version = "[" + af.apkInfo.versionName + "]";
                    String name = version + appName;
                    holder.labelText.setText(name);
                    holder.rootLayout.setOnClickListener(apkClickListener(af, groupPosition));
                    holder.rootLayout.setOnLongClickListener(apkIgnoreListener(af, groupPosition));
                }
            }else if(child instanceof  AppJunkItem){
               final AppJunkItem ajk=(AppJunkItem)child;
               holder.subscriptLayout.setVisibility(View.GONE);
               // flag 0 and flag 1 choose the label text and small-icon visibility; other flag
               // values leave both as the recycled view had them.
               if(ajk.getAppInfo().flag==0) {
                   holder.labelText.setText(R.string.system_app_enable_clean);
                   holder.smallIcon.setVisibility(View.GONE);
               }else if (ajk.getAppInfo().flag==1){
                   holder.labelText.setText(R.string.use_app_suggest_clean);
                   holder.smallIcon.setVisibility(View.VISIBLE);
               }

                // A tap opens the clean dialog and a long press opens the check toggle dialog.
                holder.rootLayout.setOnClickListener(appClearListener(ajk, groupPosition));
                holder.iconImage.setImageURI(UriUtil.parseUriOrNull("app://"+ajk.getAppInfo().packageName));
                holder.rootLayout.setOnLongClickListener(appCheckToggleListener(ajk));

            } else if(child instanceof JunkMediaItem) {
				final JunkMediaItem vi = (JunkMediaItem) child;
				holder.smallIcon.setVisibility(View.VISIBLE);
				holder.subscriptLayout.setVisibility(View.GONE);
				// The thumbnail URI is used when present, otherwise a fixed short-video drawable.
				if (((JunkMediaItem) child).thumbnailUri != null) {
					holder.iconImage.setImageURI(((JunkMediaItem) child).thumbnailUri);
				} else {
					holder.iconImage.setImageResource(R.drawable.clear_ic_shortvideo_file);
				}
				holder.labelText.setText(R.string.junk_suggest_title);
                holder.rootLayout.setOnLongClickListener(null);
                holder.rootLayout.setOnClickListener(videoTipClickListener(vi));
            }
		} else if (child instanceof CacheFileItem) {
            // Three-level row for a single cache entry under an app: fixed cache icon, and a check
            // box that is selected only for state 1, so a mixed state 2 shows as unselected.
            final CacheFileItem cf = (CacheFileItem) child;
            holder.typeName.setText(cf.name);
            holder.typeSize.setText(FileSizeFormatter.format(cf.size));
            holder.typeIcon.setImageResource(R.drawable.junk_app_logo_cache);
            holder.typeCheckBox.setVisibility(View.VISIBLE);
            holder.typeCheckBox.setSelected(cf.getCheckState() == 1 ? true : false);
            holder.threeLevelLayout.setOnClickListener(cacheTipClickListener(cf));
            holder.threeLevelLayout.setOnLongClickListener(null);
            // Both the group and child positions are captured so the toggle can find the parent
            // CacheGroupItem in the same group.
            holder.typeCheckBox.setOnClickListener(appCacheCheckListener(cf, groupPosition, childPosition));
        } else if (child instanceof AppCacheItem) {
            final AppCacheItem ac = (AppCacheItem) child;
            holder.typeName.setText(ac.name);
            holder.typeSize.setText(FileSizeFormatter.format(ac.size));

			// installed == 0 shows only the app icon with the check box hidden and row taps
			// cleared; any other value shows the cache icon and enables detail, ignore and check
			// actions.
			if(ac.installed==0){
				holder.typeCheckBox.setVisibility(View.INVISIBLE);
				holder.threeLevelLayout.setOnClickListener(null);
				holder.threeLevelLayout.setOnLongClickListener(null);

                holder.typeIcon.setImageURI(UriUtil.parseUriOrNull("app://"+ac.packageName));
			}else {

                holder.typeCheckBox.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.junk_app_logo_cache);
                holder.typeCheckBox.setSelected(ac.getCheckState() == 1 ? true : false);
                holder.threeLevelLayout.setOnClickListener(appCacheClickListener(ac, groupPosition));
                holder.threeLevelLayout.setOnLongClickListener(appCacheIgnoreListener(ac, groupPosition));
                holder.typeCheckBox.setOnClickListener(appCacheCheckListener(ac, groupPosition, childPosition));
            }

        }
		return convertView;
	}

    /**
     * Shows an information dialog for a cache entry.
     * @param item
     * @return
     */
    private View.OnClickListener cacheTipClickListener(final CacheFileItem item) {
        // A null item yields a null listener instead of one that would fail on click.
        if (item == null) return null;
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap and shown only while the activity is not
                // destroyed.
                final MarketDialog dialog = new MarketDialog(activity);
                dialog.setLayout(R.layout.dialog_clean_tip)
                        .setTitle(item.name)
                        .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
                            @Override
                            public void onCustomViewAdd(View customView) {
                                if (customView == null) return;
                                final TextView desTV = (TextView) customView.findViewById(R.id.tv_clean_dialog_tip_des);
                                final TextView sizeTV = (TextView) customView.findViewById(R.id.tv_clean_dialog_tip_size);
                                if (desTV == null || sizeTV == null) return;
                                // The description is formatted with the package name and item
                                // name; the size line is the size label string followed by the
                                // formatted size.
                                desTV.setText(ActivityLifecycleManager.getContext().getString(R.string.clean_dialog_tencent_tip, item.packageName, item.name));
                                final String str1= ActivityLifecycleManager.getContext().getString(R.string.clean_dialog_tip_size);
                                final String str2=FileSizeFormatter.format(item.size);
                                sizeTV.setText(str1+str2);
                            }
                        }).setButton(R.string.clean_dialog_tip_txt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                if (!ActivityUtils.isActivityDestroyed(activity))
                    dialog.show();
            }
        };
    }


    private View.OnClickListener videoTipClickListener(final JunkMediaItem item) {
        if (item == null) return null;
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final MarketDialog dialog = new MarketDialog(activity);
                dialog.setLayout(R.layout.dialog_clean_tip)
                        .setTitle(item.name + "\u7f13\u5b58")
                        .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
                            @Override
                            public void onCustomViewAdd(View customView) {
                                if (customView == null) return;
                                final TextView desTV = (TextView) customView.findViewById(R.id.tv_clean_dialog_tip_des);
                                final TextView sizeTV = (TextView) customView.findViewById(R.id.tv_clean_dialog_tip_size);
                                if (desTV == null || sizeTV == null) return;
                                desTV.setText(ActivityLifecycleManager.getContext().getString(R.string.clean_dialog_video_tip, item.name ));
                                final String str1= ActivityLifecycleManager.getContext().getString(R.string.clean_dialog_tip_size);
                                final String str2=FileSizeFormatter.format(item.size);
                                sizeTV.setText(str1+str2);
                            }
                        }).setButton(R.string.clean_dialog_tip_txt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                if (!ActivityUtils.isActivityDestroyed(activity))
                    dialog.show();
            }
        };
    }

    /**
     * Toggles an AppCacheItem and recomputes the state of its parent CacheGroupItem.
     * @param item
     * @param position  group position of the item
     * @return
     */
	private View.OnClickListener appCacheCheckListener(final AppCacheItem item, final int position, final int gposition) {
		// The first int is the group index and the second the child index. The toggle flips the
		// item and then recomputes the parent CacheGroupItem from all of its children. Example:
		// parent children A(1), B(0); tapping B sets B to 1 and the parent to 1; tapping A then
		// sets A to 0 and the parent to 2.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null)
					return;
				// Uses the group index captured at bind time, so the group list must not have
				// shrunk since the row was bound.
				ScanResult junk = groups.get(position);

				final List<JunkItem> cs = junk.getItems();

				// Only state 1 unchecks; state 0 and the mixed state 2 both become checked.
				if (item.getCheckState() == 1) {
					item.setCheckState(0);


					// The parent is found by matching package name among the CacheGroupItems of
					// the same group, and the scan stops at the first match.
					for (JunkItem ji : cs) {
						if (ji instanceof CacheGroupItem) {
							CacheGroupItem c = (CacheGroupItem) ji;
							if (c.packageName.equals(item.packageName)) {
								ji.setCheckState(computeCacheState(c));
								break;
							}
						}
					}
				} else {
					item.setCheckState(1);
					// findCacheItem does the same search as the loop above and returns the first
					// CacheGroupItem with this package name.
					CacheGroupItem pc = findCacheItem(position, item.packageName);
					pc.setCheckState(computeCacheState(pc));


				}
				// The handler message goes out before the adapter is refreshed.
				sendRefreshMessage();
				refreshData(false);
			}
		};

	}




    /**
     * State 1 goes to 0 and any other state to 1; for a CacheGroupItem the new state is also
     * copied to every child, so the expanded rows beneath it follow the parent.
     */
    private View.OnClickListener itemCheckListener(final JunkItem item, final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null)
					return;

				if (item.getCheckState() == 1) {
					// Unchecking clears the owning ScanResult right away; checking leaves it,
					// since getGroupView recomputes the group state from the items on the next
					// bind.
					groups.get(position).setCheckState(0);
					if (item instanceof CacheGroupItem) {
						item.setCheckState(0);
						CacheGroupItem c = (CacheGroupItem) item;
						List<JunkItem> cs = c.children;
						for (JunkItem j : cs) {
							j.setCheckState(0);
						}
					} else {
						item.setCheckState(0);
					}
				} else {
					if (item instanceof CacheGroupItem) {
						item.setCheckState(1);
						CacheGroupItem c = (CacheGroupItem) item;
						List<JunkItem> cs = c.children;
						for (JunkItem j : cs) {
							j.setCheckState(1);
						}
					}else {
						item.setCheckState(1);
					}
				}
				// Here the adapter refresh comes before the handler message, the reverse of
				// appCacheCheckListener.
				refreshData(false);
				sendRefreshMessage();
			}
		};
	}

    /**
     * Long click on an AppCacheItem: offers to add its paths to the ignore list.
     * @param item
     * @param position
     * @return
     */
	private View.OnLongClickListener appCacheIgnoreListener(final AppCacheItem item, final int position) {
		// Confirming writes one ignore row per path, then removes the item from the flat list and
		// from its parent's children and lowers both the parent and group sizes. Example: size 300
		// with two paths gives two rows each with file_size 300, and a group size of 1000 drops to
		// 700.
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (item == null)
					return false;
				final MarketDialog dialog = new MarketDialog(activity);
				dialog.setLayout(R.layout.dia_add_trust2).setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
					@Override
					public void onCustomViewAdd(View customView) {

						if (customView == null)
							return;
						ImageView imageView = (ImageView) customView.findViewById(R.id.iv_icon);
						TextView textView = (TextView) customView.findViewById(R.id.tv_name);
						imageView.setImageURI(UriUtil.parseUriOrNull("app://"+item.packageName));
						textView.setText(item.name);
					}
				}).setButton(R.string.join_ignore_list, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// With no paths the dialog only closes: nothing is stored and the item
						// stays in the list.
						if (item.paths == null)
							return;
						// Stored name is the app name directly followed by the item name.
						String apk_name = item.appName + item.name;
						for (String path : item.paths) {
							ContentValues rowVal = new ContentValues();
							rowVal.put("file_name", apk_name);
							rowVal.put("file_path", path);
							rowVal.put("file_size", item.size);
                            // The enum ordinal is stored, so reordering ITEMTYPE constants changes
                            // what existing and new rows mean.
                            rowVal.put("file_type", ITEMTYPE.CACHE.ordinal());

							ignoreStore.insert(rowVal);

						}
						// Removal happens whether or not the inserts above succeeded, since their
						// results are not checked here.
						groups.get(position).getItems().remove(item);
						CacheGroupItem pc = findCacheItem(position, item.packageName);
						if (pc != null) {
							pc.children.remove(item);
							pc.size -= item.size;
						}

						groups.get(position).setSize(groups.get(position).getSize() - item.size);
						// refreshData(true) also drops the group if this was its last item, and
						// drops a CacheGroupItem left with no children.
						refreshData(true);
					}
				});
				// Guards on isFinishing, while the tip dialogs guard with
				// ActivityUtils.isActivityDestroyed.
				if (!activity.isFinishing()) {
					dialog.show();
				}
				return true;
			}
		};
	}

    /**
     * Click on an AppCacheItem: shows details and lets the user clean it.
     * @param item
     * @param position
     * @return
     */
	private View.OnClickListener appCacheClickListener(final AppCacheItem item, final int position) {
		// Message shows the item's tip or a default suggestion when the tip is empty; the
		// file-count line is hidden.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null)
					return;
                final MarketDialog dialog=new MarketDialog(activity);
                dialog.setLayout(R.layout.dialog_clean2)
                        .setTitle(item.name)
                        .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
                            @Override
                            public void onCustomViewAdd(View customView) {
                                if(customView==null) return ;
                                customView.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                                customView.findViewById(R.id.ll).setVisibility(View.GONE);

                                TextView message = (TextView) customView.findViewById(R.id.dialog_message);
                                TextView size = (TextView) customView.findViewById(R.id.dialog_size);
                                TextView fileCount = (TextView) customView.findViewById(R.id.dialogcheckbox);
                               final String suggestion=item.tip;
                                if(!TextUtils.isEmpty(suggestion)){
                                    message.setText(suggestion);
                                }else {
                                    message.setText(activity.getString(R.string.clean_suggest_default));
                                }
                                int table_size = R.string.size_format;
                                size.setText(activity.getString(table_size,
                                        FileSizeFormatter.format(item.size)));

                                fileCount.setVisibility(View.GONE);
                            }
                        }).setButtons(R.string.no_zh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                }, R.string.clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list and sizes are updated and the view refreshed before the
                        // directories are cleared on disk.
                        dialog.cancel();
						 groups.get(position).getItems().remove(item);
						 CacheGroupItem pc = findCacheItem(position, item.packageName);
						// A missing parent is caught here, so the group size is still lowered and
						// the item stays removed from the flat list.
						try {
							pc.children.remove(item);
							pc.size -= item.size;
						}catch (Exception e){
							e.printStackTrace();
						}
						groups.get(position).setSize(groups.get(position).getSize() - item.size);
						refreshData(true);

						// With null paths nothing is deleted on disk, though the item has already
						// left the list.
						if(item.paths!=null)
                        CacheDirHolder.clearDirs(item.paths);

                    }
                });

                if(!activity.isFinishing())dialog.show();
			}
		};
	}

    /**
     * Long click on an AppJunkItem: toggles its check state through a dialog.
     * @param item
     * @return
     */
	private View.OnLongClickListener appCheckToggleListener(final AppJunkItem item) {
		// The button label is picked when the dialog opens: an item in state 1 offers to uncheck,
		// anything else offers to check.
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (item == null)
					return true;
				final MarketDialog dialog = new MarketDialog(activity);
				MarketDialog builder = dialog.setLayout(R.layout.dia_add_trust2)
						.setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
					@Override
					public void onCustomViewAdd(View customView) {
						if (customView == null)
							return;
						ImageView imageView = (ImageView) customView.findViewById(R.id.iv_icon);
						TextView textView = (TextView) customView.findViewById(R.id.tv_name);
						imageView.setImageURI(UriUtil.parseUriOrNull("app://"+item.getAppInfo().packageName));
						textView.setText(item.name);
					}
				});
				int buttonText;
				if (item.getCheckState() == 1) {
					buttonText = R.string.not_checked;
				} else {
					buttonText = R.string.check;
				}
				builder.setButton(activity.getString(buttonText), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// XOR with 1 flips 1 to 0 and 0 to 1.
						item.setCheckState(item.getCheckState() ^ 1);
						// Nothing is removed, so the refresh skips the empty-entry pass.
						refreshData(false);
					}
				});
				if (!activity.isFinishing()) {
					dialog.show();
				}
				return true;
			}
		};
	}

    /**
     * Click on an AppJunkItem: system apps are only toggled, other apps are cleaned.
     * @param item
     * @param position
     * @return
     */
	private View.OnClickListener appClearListener(final AppJunkItem item, final int position) {
		// flag 0 items are only checked or unchecked from this dialog; other flags remove the
		// item, lower the group size and hand it to AppJunkCleaner.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null)
					return;
				// Nested choice: flag 0 with state 1 gives not_checked, flag 0 with any other
				// state gives check, and any other flag gives clear.
				int buttonText = item.getAppInfo().flag == 0 ? 1 == item.getCheckState() ? R.string.not_checked : R.string.check
						: R.string.clear;
				final MarketDialog dialog = new MarketDialog(activity);
				dialog.setLayout(R.layout.dialog_clean_ram2)
						.setTitle(item.name)
						.setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
							@Override
							public void onCustomViewAdd(View customView) {
								if (customView == null)
									return;
								TextView sizeText = (TextView) customView.findViewById(R.id.tv_ram_size);
								TextView forceStopText = (TextView) customView.findViewById(R.id.tv_forced_stop);
								// The force-stop text is hidden for flag 0; for other flags it
								// opens the system app-details screen for the package.
								if (item.getAppInfo().flag == 0) {
									forceStopText.setVisibility(View.GONE);
								}
								sizeText.setText(FileSizeFormatter.format(item.size));
								forceStopText.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.cancel();
										try {
											Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
											intent.setData(Uri.fromParts(PACKAGE_SCHEME, item.getAppInfo().packageName, null));
											activity.startActivityForResult(intent, 17);
										} catch (Exception e) {
											// fall back to the general settings screen
											Intent intent = new Intent("android.settings.SETTINGS");
											try {
												activity.startActivity(intent);
											} catch (Exception ignored) {
											}
										}
									}
								});
							}
						}).setButtons(R.string.no_zh, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				}, buttonText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						// The same flag test as the button label keeps the label and the action in
						// step.
						if (item.getAppInfo().flag == 0) {
							item.setCheckState(item.getCheckState() ^ 1);
						} else {
							// The item is removed from the list and the size lowered before the
							// clean call, so the row disappears even if cleaning fails.
							groups.get(position).getItems().remove(item);
							groups.get(position).setSize(groups.get(position).getSize() - item.size);
							AppJunkCleaner.clean(activity.getApplicationContext(), item);
						}
						refreshData(true);
					}
				});

				if (!activity.isFinishing()) {
					dialog.show();
				}
			}
		};
	}

    /**
     * Long click on an apk file: offers to add it to the ignore list.
     * @param item
     * @param position
     * @return
     */
	private View.OnLongClickListener apkIgnoreListener(final ApkFileItem item, final int position) {
		// Confirming stores the apk's file path as both name and path with the APKFILE ordinal;
		// the item leaves the list only when the insert reports success.
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (item == null && item.apkInfo == null)
					return true;
				final MarketDialog dialog=new MarketDialog(activity);
				dialog.setLayout(R.layout.dia_add_trust2).setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
					@Override
					public void onCustomViewAdd(View customView) {
						if (customView == null)
							return;
						ImageView imageView = (ImageView) customView.findViewById(R.id.iv_icon);
						TextView textView = (TextView) customView.findViewById(R.id.tv_name);
						imageView.setImageURI(item.apkInfo.iconUri);
						textView.setText(item.name);
					}
				}).setButton(R.string.join_ignore_list, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ContentValues rowVal = new ContentValues();
						rowVal.put("file_name", item.apkInfo.filePath);
						rowVal.put("file_path", item.apkInfo.filePath);
						rowVal.put("file_size", item.size);
						rowVal.put("file_type", ITEMTYPE.APKFILE.ordinal());

						if (ignoreStore.insert(rowVal)) {
							groups.get(position).getItems().remove(item);
							groups.get(position).setSize(groups.get(position).getSize() - item.size);
							refreshData(true);
						}
					}
				});
				if(!activity.isFinishing())dialog.show();
				return true;
			}
		};
	}

	/**
	 * Click on an apk file: shows its details dialog.
	 *
	 * @param item
	 * @param position
	 * @return
	 */
	private View.OnClickListener apkClickListener(final ApkFileItem item, final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap just opens the apk details dialog with the bind-time group index.
				showApkDialog(item, position);
			}
		};
	}

	/**
	 * Long click on a residual file item: offers to add it to the ignore list.
	 *
	 * @param item
	 * @param position
	 * @return
	 */
	private View.OnLongClickListener residualIgnoreListener(final ResidualFileItem item, final int position) {
		// Confirming stores the item's name and path with the REMAIN ordinal; removal and size
		// update happen only when insert returns true.
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (item == null)
					return false;
				final MarketDialog dialog=new MarketDialog(activity);
				dialog.setLayout(R.layout.dia_add_trust2).setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
					@Override
					public void onCustomViewAdd(View customView) {
						if (customView == null)
							return;
						ImageView imageView = (ImageView) customView.findViewById(R.id.iv_icon);
						TextView textView = (TextView) customView.findViewById(R.id.tv_name);
						imageView.setImageResource(R.drawable.big_file_folder);
						textView.setText(item.name);
					}
				}).setButton(R.string.join_ignore_list, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ContentValues rowVal = new ContentValues();
						rowVal.put("file_name", item.name);
						rowVal.put("file_path", item.path);
						rowVal.put("file_size", item.size);
                        rowVal.put("file_type", ITEMTYPE.REMAIN.ordinal());

						if (ignoreStore.insert(rowVal)) {
							groups.get(position).getItems().remove(item);
							groups.get(position).setSize(groups.get(position).getSize() - item.size);
							refreshData(true);
						}
					}
				});
				if(!activity.isFinishing())dialog.show();
				// Returning true consumes the long press, so the details dialog is not also shown.
				return true;
			}
		};
	}

	/**
	 * Click on a residual file item: shows its details dialog.
	 *
	 * @param item
	 * @param position
	 * @return
	 */
	private View.OnClickListener residualClickListener(final ResidualFileItem item, final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap just opens the residual details dialog with the bind-time group index.
				showResidualDialog(item, position);
			}
		};
	}

    /**
     * Long click on a CacheGroupItem: offers to add the app's cache to the ignore list.
     * @param item
     * @param position
     * @return
     */
	private View.OnLongClickListener cacheFileListener(final CacheGroupItem item, final int position) {
		// The stored file_path is the package name rather than a file path, and the size is the
		// group's whole cache size.
		return new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (item == null)
					return true;
				final MarketDialog dialog=new MarketDialog(activity);
				dialog.setLayout(R.layout.dia_add_trust2).setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
					@Override
					public void onCustomViewAdd(View customView) {
						if (customView == null)
							return;
						ImageView imageView = (ImageView) customView.findViewById(R.id.iv_icon);
						TextView textView = (TextView) customView.findViewById(R.id.tv_name);
						textView.setText(item.name);
						imageView.setImageURI(UriUtil.parseUriOrNull("app://"+item.packageName));
					}
				}).setButton(R.string.join_ignore_list, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						ContentValues rowVal = new ContentValues();
						rowVal.put("file_name", item.name);
						rowVal.put("file_path", item.packageName);
						rowVal.put("file_size", item.size);
                        rowVal.put("file_type", ITEMTYPE.CACHE.ordinal());

						if (ignoreStore.insert(rowVal)) {
							// While expanded, the children were spliced into the flat list beside
							// the parent, so they must be removed too or they would stay behind
							// without it.
							if (item.expanded) {
								groups.get(position).getItems().removeAll(item.children);
							}
							groups.get(position).getItems().remove(item);
							groups.get(position).setSize(groups.get(position).getSize() - item.size);
							refreshData(true);
						}
					}
				});
				if(!activity.isFinishing())dialog.show();
				return true;
			}
		};
	}

	/**
	 * Click on a CacheGroupItem: expands or collapses its children inside the group list.
	 *
	 * @param item
	 * @param position
	 * @return
	 */
	private View.OnClickListener cacheExpandListener(final CacheGroupItem item, final int position, final int childPosition) {
		// Works on the flat item list: expanding inserts the children right after the tapped row
		// and collapsing removes them again. Example: items [G, X] with G holding [a, b];
		// expanding gives [G, a, b, X], and collapsing returns [G, X].
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item == null) {
					return;
				}
				// The bind-time group index may be stale after groups were removed, so a click on
				// it is ignored.
				if (position >= groups.size()) {
					return;
				}
				List<JunkItem> cl = groups.get(position).getItems();

				JunkItem entry = null;
				// The captured child position may no longer hold a CacheGroupItem after earlier
				// removals or splices; in that case the click does nothing.
				if (childPosition < cl.size())
					entry = cl.get(childPosition);
				JunkItem childItem = null;
				if (entry != null && entry instanceof CacheGroupItem) {
					childItem = (CacheGroupItem) entry;
				} else {
					return;
				}
				// The children spliced or removed are those of the entry now at childPosition,
				// while the expanded flag toggled is the bound item's.
				List<JunkItem> children = ((CacheGroupItem) childItem).children;
				if (item.expanded) {
					// The subscript view is changed directly here; the refresh below rebinds the
					// row through getChildView.
					v.findViewById(R.id.junk_child_subscript).setVisibility(View.GONE);
					item.expanded = false;

					cl.removeAll(children);
				} else {
					v.findViewById(R.id.junk_child_subscript).setVisibility(View.VISIBLE);
					item.expanded = true;
					// Inserting at childPosition + 1 places the children directly below their
					// parent row.
					cl.addAll(childPosition + 1, children);
				}
				refreshData(false);

			}
		};
	}

    /**
     * With removeEmpty, groups with a missing or empty item list are dropped, and in each
     * remaining group at most one CacheGroupItem with no children is removed per call, the first
     * found. Example: items [G1 with no children, G2 with no children, F] become [G2, F].
     * notifyDataSetChanged runs in every case.
     */
    public void refreshData(boolean removeEmpty) {
        if (removeEmpty) {
            // The iterator's remove is used so groups can be dropped while looping without a
            // ConcurrentModificationException.
            Iterator<ScanResult> it = groups.iterator();
            while (it.hasNext()) {
                ScanResult group = it.next();
                if (group.getItems() == null || group.getItems().size() == 0) {
                    it.remove();
                    continue;
                }
                List<JunkItem> cs = group.getItems();
                JunkItem cur = null;
                for (JunkItem ci : cs) {
                    if (ci instanceof CacheGroupItem) {
                        CacheGroupItem c = (CacheGroupItem) ci;
                        if (c.children != null && c.children.size() != 0)
                            continue;
                        else {
                            cur = ci;
                            break;
                        }
                    }
                }
                // Removal waits until the for-each loop has ended, since removing inside it would
                // throw ConcurrentModificationException.
                if (null != cur) {
                    cs.remove(cur);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the details dialog of a residual file item.
     *
     * @param ri
     * @param position
     */
    private void showResidualDialog(final ResidualFileItem ri, final int position) {
        // Title is the residual header; the message shows the item name or a default suggestion,
        // and the file-count line opens a screen listing the item's files.
        if (ri == null) return;
        final MarketDialog dialog = new MarketDialog(activity);
        dialog.setLayout(R.layout.dialog_clean2)
                .setTitle(R.string.header_residual)
                .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
                    @Override
                    public void onCustomViewAdd(View customView) {
                        if (customView == null)
                            return;
                        customView.findViewById(R.id.rl).setVisibility(View.VISIBLE);
                        customView.findViewById(R.id.ll).setVisibility(View.GONE);

                        TextView message = (TextView) customView.findViewById(R.id.dialog_message);
                        TextView size = (TextView) customView.findViewById(R.id.dialog_size);
                        TextView fileCount = (TextView) customView.findViewById(R.id.dialogcheckbox);
                        fileCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, FileDetailsActivityPaths.class);
                                intent.putExtra("title_name", ri.name);
                                // The cast requires ri.files to be an ArrayList at runtime; any
                                // other List type throws ClassCastException when the line is
                                // tapped.
                                intent.putStringArrayListExtra("dirs", (ArrayList<String>) ri.files);
                                activity.startActivity(intent);
                            }
                        });
                        String title = ri.name;
                        if (!TextUtils.isEmpty(title)) {
                            message.setText(title);
                        } else {
                            message.setText(activity.getString(R.string.clean_suggest_default));
                        }

                        int table_size = R.string.size_format;
                        size.setText(activity.getString(table_size,
                                FileSizeFormatter.format(ri.size)));
                        // The count string is formatted with the number of files and parsed as
                        // HTML before display.
                        fileCount.setText(Html.fromHtml(activity.getString(R.string.contain_number_file, ri.files.size())));
                    }
                }).setButtons(R.string.no_zh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }, R.string.clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The index is checked against the current list because groups may have been
                // removed since the dialog opened; if it is out of range the list is left
                // unchanged.
                if (groups != null && groups.size() > position && position >= 0) {
                    ScanResult group = groups.get(position);
                    if (group != null && group.getItems() != null && ri != null) {
                        group.getItems().remove(ri);
                        group.setSize(group.getSize() - ri.size);
                    }
                }
                // The list is refreshed before the files are cleared, and clearDirs runs even when
                // the item was not found in the list.
                refreshData(true);

                CacheDirHolder.clearDirs(ri.files);
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

	/**
	 * Shows the details dialog of an apk file.
	 *
	 * @param item
	 * @param position
	 */
	private void showApkDialog(final ApkFileItem item, final int position) {
		// Without apkInfo there is no path to show or delete, so no dialog opens.
		if (item == null || item.apkInfo == null) {
			return;
		}
		final String apkPath = item.apkInfo.filePath;
		final MarketDialog dialog = new MarketDialog(activity);
		dialog.setLayout(R.layout.dialog_clean2).setTitle(R.string.apk_file)
                .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
            @Override
            public void onCustomViewAdd(View customView) {

                if (customView == null)
                    return;

                // Shows the apk detail panel and hides the message panel of the shared
                // dialog_clean2 layout.
                customView.findViewById(R.id.rl).setVisibility(View.GONE);
                customView.findViewById(R.id.ll).setVisibility(View.VISIBLE);

                TextView fileSizeText = (TextView) customView.findViewById(R.id.tv_file_size);
                TextView versionText = (TextView) customView.findViewById(R.id.tv_version);
                TextView lastModifyText = (TextView) customView
                        .findViewById(R.id.tv_date);
                TextView pathText = (TextView) customView.findViewById(R.id.tv_path);
                TextView goDetailText = (TextView) customView.findViewById(R.id.tv_go_details);
                goDetailText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // When the apk still exists, its parent directory is stored as an APKFILE
                        // ignore row with no file_size; then every apk in that directory is
                        // removed from the group.
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            String parent = apkFile.getParent();
                            ContentValues rowVal = new ContentValues();
                            rowVal.put("file_name", parent);
                            rowVal.put("file_path", parent);
                            rowVal.put("file_type", ITEMTYPE.APKFILE.ordinal());
                            ignoreStore.insert(rowVal);
                        }
                        removeSiblingApks(apkPath, position);
                        refreshData(true);

                    }
                });
                fileSizeText.setText(FileSizeFormatter.format(item.size));
                // The version field is filled with the app name.
                versionText.setText(item.apkInfo.appName);
                lastModifyText.setText(DateFormatUtils.formatDate(item.apkInfo.lastModified));
                pathText.setText(apkPath);
            }
        }).setButtons(R.string.no_zh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        }, R.string.clear, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item leaves the list and the view is refreshed before the apk file itself is
                // deleted.
                dialog.cancel();
                groups.get(position).getItems().remove(item);
                groups.get(position).setSize(groups.get(position).getSize() - item.size);
                refreshData(true);
                CacheDirHolder.deleteDir(new File(apkPath));
            }
        });
        if(!activity.isFinishing()) dialog.show();
	}

    /**
     * Removes all apk items of the group that lie in the same directory as the given apk.
     */
    private void removeSiblingApks(String apkPath, int position) {
        if (TextUtils.isEmpty(apkPath))
            return;

        final File apkFile = new File(apkPath);
        // A file that no longer exists has no parent to compare against, so nothing is removed.
        if (!apkFile.exists()) {
            return;
        }

        String apkDir = apkFile.getParent();

        List<JunkItem> items = groups.get(position).getItems();
        // Matches are collected first and removed in one removeAll, avoiding modification during
        // the for-each loop.
        List<JunkItem> toRemoveItems = new ArrayList<JunkItem>();
        for (JunkItem item : items) {
            if (item instanceof ApkFileItem) {
                ApkFileItem apkItem = (ApkFileItem) item;
                if (apkItem.apkInfo != null && apkItem.apkInfo.filePath.startsWith(apkDir)) {
                    toRemoveItems.add(apkItem);
                    // The group size is lowered once per matched apk, including the apk that
                    // opened the dialog.
                    groups.get(position).setSize(groups.get(position).getSize() - apkItem.size);
                }
            }
        }
        items.removeAll(toRemoveItems);
    }

    /**
     * Asks the handler to refresh the UI.
     */
    private void sendRefreshMessage() {
        // Message.obtain reuses a pooled message; the what code 257 is read by the owner of the
        // Handler.
        Message m = Message.obtain();
        m.what = 257;
        handler.sendMessage(m);
    }

	/**
	 * Holds views for both row layouts, but only the fields of the layout that was inflated are
	 * set and the rest stay null. Default-layout binding must therefore run only on default-type
	 * views, which getChildType ensures by item class.
	 */
	static final class ChildHolder {
		TextView nameText;
		TextView labelText;
		TextView sizeText;
		ImageView checkBox;
		ImageView iconImage;
		ImageView smallIcon;
		FrameLayout subscriptLayout;
		LinearLayout rootLayout;
		LinearLayout threeLevelLayout;//type_item
		TextView typeName;
		TextView typeSize;
		ImageView typeIcon;
		ImageView typeCheckBox;

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void setCheckState(int state) {
			// From API 11 the check box drawable reacts to the activated and selected states;
			// older devices swap explicit images instead. State 2 only sets activated and leaves
			// selected as it was, and any other value changes nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (state == 1) {
					checkBox.setActivated(false);
					checkBox.setSelected(true);
				} else if (state == 0) {
					checkBox.setActivated(false);
					checkBox.setSelected(false);
				} else if (state == 2) {
					checkBox.setActivated(true);
				}
			} else {
				if (state == 1) {
					checkBox.setImageResource(R.drawable.item_check);
				} else if (state == 0) {
					checkBox.setImageResource(R.drawable.item_notcheck);
				} else if (state == 2) {
					checkBox.setImageResource(R.drawable.junk_checkbox_halfselect);
				}
			}
		}
	}

	/**
	 * Every item gets the state; a CacheGroupItem is set together with all of its children, and
	 * one with no children is left unchanged.
	 */
	@SuppressWarnings("deprecation")
	private void setGroupCheckState(int state, ScanResult group) {
		if (group == null) {
			return;
		}

		List<JunkItem> cs = group.getItems();
		if (cs != null && cs.size() > 0) {
			for (JunkItem c : cs) {
				if (c instanceof CacheGroupItem) {

					List<JunkItem> children = ((CacheGroupItem) c).children;
					if (children != null && children.size() > 0) {
						for (JunkItem j : children) {
							j.setCheckState(state);
						}
						c.setCheckState(state);
					}
				} else {
					c.setCheckState(state);
				}
			}
		}
	}

	private View.OnClickListener groupCheckListener(final ScanResult group) {
		// A group in state 0 or 2 becomes checked and a group in state 1 becomes unchecked; the
		// new state is copied to every item before the handler message and refresh. Any Throwable
		// is printed and the click is dropped.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (group == null) {
					return;
				}
				try {
					int state = group.getCheckState();
					if (state == 2 || state == 0)
						state = 1;
					else
						state = 0;
					group.setCheckState(state);
					setGroupCheckState(state, group);
					sendRefreshMessage();
					refreshData(false);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
		};
	}


	/**
	 * The first item's state is the reference: all items equal to it keep that state, and any
	 * difference gives 2. Example: [1, 1, 0] gives 2, [0, 0] gives 0, a first item in state 2
	 * gives 2 without scanning, and an empty or missing list gives 0.
	 */
	private int computeGroupState(ScanResult group) {
		if (group == null) {
			return 0;
		}

		List<JunkItem> cs = group.getItems();
		if (cs == null || cs.size() == 0)
			return 0;
		else {
			JunkItem star = cs.get(0);
			if (1 == star.getCheckState()) {
				for (JunkItem c : cs) {
					if (1 != c.getCheckState()) {
						return 2;
					}
				}
				return 1;
			} else if (star.getCheckState() == 0) {
				for (JunkItem c : cs) {
					if (0 != c.getCheckState()) {
						return 2;
					}
				}
				return 0;
			} else if (2 == star.getCheckState()) {
				return 2;
			} else {
				return 0;
			}

		}
	}


    /**
     * Same rule as computeGroupState, applied to a CacheGroupItem's children. Example: children
     * [0, 1] give 2 and [1, 1] give 1.
     */
    private int computeCacheState(CacheGroupItem group) {
        if (group == null) {
            return 0;
        }

        List<JunkItem> cs = group.children;
        if (cs == null || cs.size() == 0)
            return 0;
        else {
            JunkItem star = cs.get(0);
            if (1 == star.getCheckState()) {
                for (JunkItem c : cs) {
                    if (1 != c.getCheckState()) {
                        return 2;
                    }
                }
                return 1;
            } else if (star.getCheckState() == 0) {
                for (JunkItem c : cs) {
                    if (0 != c.getCheckState()) {
                        return 2;
                    }
                }
                return 0;
            } else if (2 == star.getCheckState()) {
                return 2;
            } else {
                return 0;
            }

        }

    }

    /**
     * Returns the first CacheGroupItem in the group whose package name equals the given one, or
     * null when none does; equals is called on each item's own package name.
     */
    private CacheGroupItem findCacheItem(int position, String packageName) {

        CacheGroupItem c = null;
        for (JunkItem t : groups.get(position).getItems()) {
            if (t instanceof CacheGroupItem) {
                c = (CacheGroupItem) t;
                if (c.packageName.equals(packageName)) {
                    return c;
                }
            }
        }


        return null;
    }

	/**
	 * An out-of-range index throws from List.get; only a missing list is answered with null.
	 */
	public Object getGroup(int groupPosition) {
		if (null == groups)
			return null;
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		if (null == groups)
			return 0;
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Binds title, formatted size, arrow and check box. The state computed from the items is
	 * written back to the ScanResult so the next group check tap flips from the current value.
	 * Exceptions are printed and the view is still returned.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		ScanResult item = null;
		try {
			item = groups.get(groupPosition);

			if (convertView != null) {
				holder = (GroupHolder) convertView.getTag();
			} else {
				holder = new GroupHolder();
				// Inflated with no parent, so the layout's root layout parameters are not applied.
				convertView = inflater.inflate(R.layout.junk_item_group, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.header_name);
				holder.countText = (TextView) convertView.findViewById(R.id.header_count);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.header_icon);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.header_check);
				convertView.setTag(holder);
			}
			// A fresh listener bound to this ScanResult is attached on each bind, replacing the
			// one from a recycled view.
			holder.checkBox.setOnClickListener(groupCheckListener(item));
			holder.titleText.setText(item.getTitle());
			holder.countText.setText(FileSizeFormatter.format(item.getSize()));
			if (isExpanded) {
				holder.arrowImage.setImageResource(R.drawable.junk_group_arrow_up);
			} else {
				holder.arrowImage.setImageResource(R.drawable.junk_group_arrow_down);
			}
			int state = computeGroupState(item);
			item.setCheckState(state);
			holder.setCheckState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (convertView != null) {
            // Only the first group has no top gap; later groups get 5 dp of top padding, converted
            // to pixels.
            if (groupPosition == 0) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(0, DensityUtil2.dp2px(ActivityLifecycleManager.getContext(), 5.0F), 0, 0);
            }
        }
		return convertView;
	}

	/**
	 * Positions serve as ids and shift whenever the lists change, so they are not stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable; each row handles taps through the listeners set in
	 * getChildView.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	static final class GroupHolder {
		TextView titleText;
		TextView countText;
		ImageView checkBox;
		ImageView arrowImage;

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public void setCheckState(int state) {
			// Same mapping as ChildHolder.setCheckState: 0, 1 and 2 set the drawable states from
			// API 11 and explicit images below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (state == 1) {
					checkBox.setActivated(false);
					checkBox.setSelected(true);
				} else if (state == 0) {
					checkBox.setActivated(false);
					checkBox.setSelected(false);
				} else if (state == 2) {
					checkBox.setActivated(true);
				}
			} else {
				if (state == 1) {
					checkBox.setImageResource(R.drawable.item_check);
				} else if (state == 0) {
					checkBox.setImageResource(R.drawable.item_notcheck);
				} else if (state == 2) {
					checkBox.setImageResource(R.drawable.junk_checkbox_halfselect);
				}
			}
		}
	}
}
