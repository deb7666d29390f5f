/*
 * Supplies list rows for a Vector of PhoneEntity, each showing its title, its description in the
 * date field, and its picture loaded by ImageLoader from picUrl into a rounded image view.
 */
package com.obdatix.android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.PhoneEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.R;
import com.obdatix.android.Utilities.RoundedImageView;

import java.util.Vector;

public class PhoneListAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private Vector<PhoneEntity> data;

	public PhoneListAdapter(Activity a, Vector<PhoneEntity> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the PhoneEntity; getView reads data directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is reused as is and only inflated when null; every row sets both
	 * texts and the image, so nothing from the previous entity remains.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_phone, null);

		TextView name = (TextView) vi.findViewById(R.id.txtNameage); 
		TextView date = (TextView) vi.findViewById(R.id.txtDate); 

		RoundedImageView thumb_image = (RoundedImageView) vi
				.findViewById(R.id.imgUserPhoto);

		PhoneEntity phone = data.get(position);

		date.setText(phone.description);
		name.setText(phone.title);

		ImageLoader.getInstance().displayImage(phone.picUrl, thumb_image);

		return vi;
	}
}
