/*
 * Shows each picture of the given vector in a grid cell, loading it from its url with the shared
 * ImageLoader and showing the check mark from isSelected.
 */
package com.obdatix.android.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.EvbeVex.ODatingServices.FBPictureEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.R;

import java.util.Vector;

/**
 * Grid of Facebook pictures, one a cell; a selected picture shows a check mark.
 */
public class ChoosePhotosAdapter extends BaseAdapter {

	private Activity activity;
	private Vector<FBPictureEntity> data;

	public ChoosePhotosAdapter(Activity a, Vector<FBPictureEntity> d) {
		activity = a;
		// The vector is held, not copied, so changes to it show once the grid is redrawn.
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled cell is reused, so the image and the check mark are set again for every
		// position.
		if (vi == null)
			vi = LayoutInflater.from(activity).inflate(R.layout.list_row_choose_photo, parent, false);
		FBPictureEntity pic = data.get(position);
		ImageLoader.getInstance().displayImage(pic.url, (ImageView) vi.findViewById(R.id.imgPhoto));
		vi.findViewById(R.id.imgCheck).setVisibility(pic.isSelected ? View.VISIBLE : View.GONE);
		return vi;
	}
}
