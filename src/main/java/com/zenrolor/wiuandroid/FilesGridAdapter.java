/*
 * Lists File items and builds each cell from the given layout. It picks the document icon when
 * FileFilters.DOCUMENT_FILTER accepts the file, and the picture icon for everything else.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * One page of the files screen: the supported files of a folder, each with its kind's icon and
 * its name.
 */
class FilesGridAdapter extends ArrayAdapter<File> {
	private final int layoutId;

	/**
	 * The activity argument is not read; only the layout id is stored, for inflating cells in
	 * getView.
	 */
	FilesGridAdapter(Files2Activity activity, Context context, int layoutId) {
		super(context, layoutId);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		// Both the icon and the name of a recycled cell are reset here.
		File file = getItem(position);
		((ImageView) convertView.findViewById(R.id.imageViewFileIcon)).setImageResource(
				FileFilters.DOCUMENT_FILTER.accept(file) ? R.drawable.icon_doc : R.drawable.icon_picture);
		((TextView) convertView.findViewById(R.id.textViewFileName)).setText(file.getName());
		return convertView;
	}
}
