package com.obdatix.android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.obdatix.android.Objects.GalleryItem;
import com.obdatix.android.R;
import com.obdatix.android.Utilities.TouchImageView;
import com.obdatix.android.Utilities.Utils;
import com.obdatix.android.interfaces.IViewPagerEvents;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pager of GalleryItems shown full screen. When sharing is hidden, one 7-second countdown per
 * viewer finishes the activity, and each loaded image is removed from the loader's disc
 * and memory caches.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Activity _activity;
	private ArrayList<GalleryItem> _imagePaths;
	private LayoutInflater inflater;
	Boolean isShowShare;
	Timer timer;
	TextView txtTimer;
	int time = 7;

	public IViewPagerEvents events;

	// constructor
	public FullScreenImageAdapter(Activity activity,
			ArrayList<GalleryItem> imagePaths, Boolean hideShare) {
		// The flag is stored inverted, so hideShare true selects the timed, cache-clearing mode. A
		// null hideShare throws on unboxing.
		this.isShowShare = !hideShare;
		this._activity = activity;
		this._imagePaths = imagePaths;

	}

	@Override
	public int getCount() {
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for a page is the page view itself. The cast requires the layout root to
		// be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);

		final TouchImageView imgDisplay = (TouchImageView) viewLayout
				.findViewById(R.id.imgDisplay);
		final Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);
		final Button btnNext = (Button) viewLayout.findViewById(R.id.btnNext);
		final Button btnPrev = (Button) viewLayout
				.findViewById(R.id.btnPrevious);
		final Button btnShare = (Button) viewLayout.findViewById(R.id.btnShare);

		TextView txtCaption = (TextView) viewLayout.findViewById(R.id.caption);
		// txtTimer holds this page's label until setPrimaryItem points it at the page in view.
		txtTimer = (TextView) viewLayout.findViewById(R.id.txtTimer);

		if (!isShowShare) {
			btnShare.setVisibility(View.GONE);
			txtTimer.setVisibility(View.VISIBLE);
		} else {
			btnShare.setVisibility(View.VISIBLE);
		}

		// if one pic nothing to show
		if (_imagePaths.size() == 1) {
			btnNext.setVisibility(View.INVISIBLE);
			btnPrev.setVisibility(View.INVISIBLE);
		}
		// in the middle
		else if (position > 0 && position < _imagePaths.size() - 1) {
			btnPrev.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.VISIBLE);

		}
		// last item - no more next
		else if (position > 0) {
			btnPrev.setVisibility(View.VISIBLE);
			btnNext.setVisibility(View.INVISIBLE);
		}
		// first - nothing previous only next
		else if (position == 0 && position < _imagePaths.size() - 1) {
			btnPrev.setVisibility(View.INVISIBLE);
			btnNext.setVisibility(View.VISIBLE);
		}

		final GalleryItem item = _imagePaths.get(position);

		if (!Utils.IsNullOrEmptyString(item.caption)) {
			txtCaption.setVisibility(View.VISIBLE);
			txtCaption.setText(item.caption);
		} else {
			txtCaption.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(item.url, imgDisplay,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						// Share mode inserts the loaded bitmap into MediaStore so the share intent
						// has a URI; this page's share button keeps it.
						if (isShowShare) {
							String pathofBmp = MediaStore.Images.Media.insertImage(
									_activity.getContentResolver(),
									loadedImage, "title", null);
							btnShare.setTag(pathofBmp);
						} else {
							// private image: drop it from the caches once shown
							File imageFile = ImageLoader.getInstance()
									.getDiscCache().get(imageUri);
							if (imageFile.exists()) {
								imageFile.delete();
							}
							MemoryCacheUtil.removeFromCache(imageUri,
									ImageLoader.getInstance().getMemoryCache());
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_activity.finish();
			}
		});

		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// nothing to share before this page's picture has loaded
				String bitmapUri = (String) v.getTag();
				if (bitmapUri == null)
					return;
				Utils.AnalyticEvent("ShareImage");
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(bitmapUri));
				shareIntent.putExtra(Intent.EXTRA_TEXT, item.caption);
				shareIntent.setType("image/png");
				_activity.startActivity(Intent.createChooser(shareIntent,
						_activity.getResources().getText(R.string.send_to)));
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// events must be assigned before a button is tapped. Next passes position + 1 and
				// prev passes position - 1.
				events.showNextView(position + 1);

			}
		});

		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				events.showPrevView(position - 1);
			}
		});

		((ViewPager) container).addView(viewLayout);

		// Only the first page created in private mode starts the one Timer of this viewer.
		if (!isShowShare && timer == null)
			setTimer();

		return viewLayout;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// the countdown writes on the label of the page in view; with no pages there is none
		if (object == null)
			return;
		txtTimer = (TextView) ((View) object).findViewById(R.id.txtTimer);
		txtTimer.setText(String.valueOf(time));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

	private void setTimer() {
		txtTimer.setText(String.valueOf(7));
		time = 7;
		timer = new Timer();
		// The first tick comes after 1000 ms and then one follows every second. The label goes 7,
		// 6, … 1, 0, and at 0 the activity finishes, about 7 seconds after the start.
		timer.scheduleAtFixedRate(new RemindTask(), 1000, 1000);
	}

	// counts down once a second and closes the activity at zero
	class RemindTask extends TimerTask {
		public void run() {
			// TimerTask runs on a background thread, so the counter change and the label update
			// are posted to the UI thread.
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					time--;
					txtTimer.setText(String.valueOf(7));
					if (time == 0) {
						txtTimer.setText(String.valueOf(time));
						// The timer is cancelled before finishing so no further ticks touch the
						// closed activity.
						timer.cancel();
						if (_activity != null)
							_activity.finish();
					} else {
						txtTimer.setText(String.valueOf(time));

					}
				}
			});
		}
	}
}
