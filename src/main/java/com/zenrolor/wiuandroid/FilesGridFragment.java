/*
 * Each page is created with its index in the arguments, and that index picks one of
 * Files2Activity's three static adapters for its grid. A tapped File opens in PDFActivity when
 * DOCUMENT_FILTER accepts it, otherwise in ContentsViewerActivity, with the file URI, a source and
 * a title as extras.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenrolor.wiuandroid.pdfviewer.PDFActivity;

import java.io.File;

/**
 * A page of the files screen: the grid of one FilesGridAdapter. A tap opens the file in the
 * viewer that fits it.
 */
public class FilesGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The page number goes into the arguments so that a recreated fragment finds its adapter
	 * again.
	 */
	static FilesGridFragment newInstance(int page) {
		FilesGridFragment fragment = new FilesGridFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order local, SD card, Downloads matches FilesPagerAdapter's titles, so page 1 shows
		// sdCardAdapter; a page outside 0 to 2 throws.
		FilesGridAdapter[] adapters = {Files2Activity.localAdapter, Files2Activity.sdCardAdapter, Files2Activity.downloadAdapter};
		GridView grid = (GridView) inflater.inflate(R.layout.fragment_files_grid, container, false);
		grid.setAdapter(adapters[getArguments().getInt("page")]);
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), FileFilters.DOCUMENT_FILTER.accept(file) ? PDFActivity.class : ContentsViewerActivity.class);
		intent.setData(Uri.fromFile(file));
		intent.putExtra("intent_extra_contents_from", 1);
		intent.putExtra("intent_extra_title", file.getPath());
		startActivity(intent);
	}
}
