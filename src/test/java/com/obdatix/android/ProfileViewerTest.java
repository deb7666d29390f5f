/*
 * Tests the full-screen picture viewer, built straight from an intent whose "pictures" extra is a
 * Gson list of GalleryItem and whose "hideShare" extra is a flag. Pages are found by their caption
 * text. With sharing hidden, the test checks the next and previous buttons and waits for the
 * viewer to close itself. With sharing shown, it checks that each page shares its own picture and
 * that a page whose picture never loads starts nothing.
 */
package com.obdatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	/**
	 * Returns null when the pager has not created a page for that caption, so callers wait before
	 * using it.
	 */
	static View page(FullScreenViewActivity viewer, String caption) {
		for (int i = 0; i < viewer.viewPager.getChildCount(); i++) {
			View page = viewer.viewPager.getChildAt(i);
			if (caption.equals(((TextView) page.findViewById(R.id.caption)).getText().toString()))
				return page;
		}
		return null;
	}

	static FullScreenViewActivity open(boolean hideShare, String... urls) {
		ArrayList<GalleryItem> pictures = new ArrayList<GalleryItem>();
		for (String url : urls) {
			GalleryItem item = new GalleryItem();
			item.url = url;
			// The caption is the file name without folder or extension, for example ".../fb/a.png"
			// gives "a".
			item.caption = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
			pictures.add(item);
		}
		Intent intent = new Intent(TestSupport.app(), FullScreenViewActivity.class)
				.putExtra("pictures", new Gson().toJson(pictures)).putExtra("hideShare", hideShare);
		return Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
	}

	@Test
	public void nextPreviousAndOneCountdown() throws Exception {
		long start = System.currentTimeMillis();
		String pics = "http://localhost:8737/pics/fb/";
		FullScreenViewActivity viewer = open(true, pics + "a.png", pics + "b.png", pics + "c.png");
		// Page "b" appearing shows that the pager has created the neighbour of the first page.
		TestSupport.waitFor(() -> page(viewer, "b") != null);

		page(viewer, "a").findViewById(R.id.btnNext).performClick();
		TestSupport.waitFor(() -> page(viewer, "c") != null);
		// Next on page "a" moves to index 1, which makes "c" the new neighbour.
		assertEquals(1, viewer.viewPager.getCurrentItem());
		page(viewer, "b").findViewById(R.id.btnPrevious).performClick();
		assertEquals(0, viewer.viewPager.getCurrentItem());

		TextView label = (TextView) page(viewer, "a").findViewById(R.id.txtTimer);
		TestSupport.waitFor(() -> viewer.isFinishing());
		// The check allows 6500 ms, below the 7 s countdown, to leave room for timing slack. The
		// label on page "a" ends at "0".
		assertTrue(System.currentTimeMillis() - start >= 6500);
		assertEquals("0", label.getText().toString());
	}

	@Test
	public void shareSendsThePictureOfItsOwnPage() throws Exception {
		TestSupport.startServer();
		String pics = "http://localhost:8737/pics/fb/";
		// Port 1 on localhost is expected to refuse the connection, so page "x" never gets a
		// picture.
		FullScreenViewActivity viewer = open(false, "http://localhost:1/x.png", pics + "a.png", pics + "b.png");
		// a page whose picture has not loaded has nothing to share
		page(viewer, "x").findViewById(R.id.btnShare).performClick();
		assertNull(shadowOf(viewer).getNextStartedActivity());

		page(viewer, "x").findViewById(R.id.btnNext).performClick();
		// At least two media store inserts are awaited, one for each of the pictures on pages "a"
		// and "b".
		TestSupport.waitFor(() -> shadowOf(viewer.getContentResolver()).getInsertStatements().size() >= 2);
		page(viewer, "a").findViewById(R.id.btnShare).performClick();
		page(viewer, "b").findViewById(R.id.btnShare).performClick();
		Intent a = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Intent b = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The two shares carry different stream URIs, so each button sends its own page's picture.
		assertNotEquals(a.getParcelableExtra(Intent.EXTRA_STREAM), b.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
