package com.obdatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdatix.android.Objects.GalleryItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The full-screen viewer: next and previous move the pager; without sharing one countdown of 7
 * seconds runs on the label in view and closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewerTest {

	static View page(FullScreenViewActivity viewer, String caption) {
		for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
			View page = viewer.viewPager.getChildAt(i);
			if (caption.equals(((TextView) page.findViewById(R.id.caption)).getText().toString()))
				return page;
		}
		return null;
	}

	@Test
	public void nextPreviousAndOneCountdown() throws Exception {
		ArrayList<GalleryItem> pictures = new ArrayList<GalleryItem>();
		for (String c : new String[] { "a", "b", "c" }) {
			GalleryItem item = new GalleryItem();
			item.url = "http://localhost:8737/pics/fb/" + c + ".png";
			item.caption = c;
			pictures.add(item);
		}
		Intent intent = new Intent(TestSupport.app(), FullScreenViewActivity.class)
				.putExtra("pictures", new Gson().toJson(pictures)).putExtra("hideShare", true);
		long start = System.currentTimeMillis();
		FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> page(viewer, "b") != null);

		page(viewer, "a").findViewById(R.id.btnNext).performClick();
		TestSupport.waitFor(() -> page(viewer, "c") != null);
		assertEquals(1, viewer.viewPager.getCurrentItem());
		page(viewer, "b").findViewById(R.id.btnPrevious).performClick();
		assertEquals(0, viewer.viewPager.getCurrentItem());

		TextView label = (TextView) page(viewer, "a").findViewById(R.id.txtTimer);
		TestSupport.waitFor(() -> viewer.isFinishing());
		assertTrue(System.currentTimeMillis() - start >= 6500);
		assertEquals("0", label.getText().toString());
	}
}
