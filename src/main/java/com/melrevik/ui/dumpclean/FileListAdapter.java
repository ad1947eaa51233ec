/*
 * Turns a list of File objects into list rows showing a type icon, name, last-modified time and
 * size. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.melrevik.ui.dumpclean;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.main.CacheDirHolder;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {
	private List<File> files;
	private Context context;


	public FileListAdapter(Context context, List<File> files) {
		this.files = files;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list shows no rows, so getItem and getView, which index the list directly, are
		// not asked for rows.
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its children looked up once; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {
			// No parent is passed, so the layout parameters on the row's XML root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_file_details, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.im_file_type);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_filename);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_filetime);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_filesize);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		File file = files.get(position);

		// Only regular files get the file icon; directories and paths that no longer exist get the
		// folder icon.
		if(file.isFile()){
			viewHolder.icon.setImageResource(R.drawable.nullfile_icon);
		} else {
			viewHolder.icon.setImageResource(R.drawable.big_file_folder);
		}

		viewHolder.nameView.setText(file.getName());
		// A missing file reports lastModified() as 0, which formatMinute shows as the current
		// time.
		viewHolder.timeView.setText(DateFormatUtils.formatMinute(file.lastModified()));
		// Formatter turns the byte count into a short localized text such as 1.5 MB.
		viewHolder.sizeView.setText(Formatter.formatFileSize(context, CacheDirHolder.getFileSize(file)));
		return convertView;
	}


	static class ViewHolder {
		public ImageView icon;
		TextView nameView;
		TextView timeView;
		TextView sizeView;
	}

}
