/*
 * Tests the main screen, which PlayerHarness has already launched on a fresh install before each
 * test. The tests press tabs, buttons, menu items and keys, then read what Android was asked to
 * start or what the lists show. The search, rows and texts helpers turn each visible list row into
 * one string of its texts, so the assertions compare plain strings.
 */
package net.fenrotec.saadghamidien;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, its tab lists, About, the options menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends PlayerHarness {

	@Test
	public void fourTabsOverThePagerAndTheBanner() {
		// The indicator's first child holds one TextView per tab, in page order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		assertEquals(asList("QURAN", "AZKAR", "NASHEED", "ABOUT"), texts(tabs));
		// Tab 2 is the third label, and pager pages count from 0.
		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void quranTabListsSearchesAndSwitchesViews() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.list);
		// Each row joins its index, name, type and verse count.
		assertEquals(asList("1 Al-Fatiha Makeah 7", "2 Al-Baqarah Madinah 286", "3 Al-Imran Madinah 200",
				"4 Al-Ikhlas Makeah 4"), rows(list));
		checkSearchAndViews(list, R.id.filter, R.id.staredlist, R.id.allist, 4);
		// The filter matches case-insensitively anywhere in the name, and the filtered rows are
		// numbered again from 1.
		assertEquals(asList("1 Al-Imran Madinah 200", "2 Al-Ikhlas Makeah 4"), search(list, R.id.filter, "AL-I"));
	}

	@Test
	public void azkarTabListsSearchesAndSwitchesViews() throws Exception {
		ListView list = (ListView) main.findViewById(R.id.list2);
		assertEquals(asList("1 Morning Azkar", "2 Evening Azkar"), rows(list));
		checkSearchAndViews(list, R.id.filter2, R.id.staredlist2, R.id.allist2, 2);
		assertEquals(asList("1 Evening Azkar"), search(list, R.id.filter2, "EVEN"));
	}

	@Test
	public void nasheedTabListsSearchesAndSwitchesViews() throws Exception {
		// Nasheed is page 2, so it is shown first to make its list exist. Pages 0 and 1 already
		// exist because ViewPager keeps the page next to the current one.
		ListView list = showTab(2, R.id.list3);
		assertEquals(asList("1 Tala'a Al Badru", "2 Ya Taiba", "3 Ramadan"), rows(list));
		checkSearchAndViews(list, R.id.filter3, R.id.staredlist3, R.id.allist3, 3);
		// "TA" is found inside "Tala'a" and "Taiba" but not in "Ramadan".
		assertEquals(asList("1 Tala'a Al Badru", "2 Ya Taiba"), search(list, R.id.filter3, "TA"));
	}

	/** The shown row maps back to its track in the full list. */
	@Test
	public void tappingARowOpensThePlayerOnThatTrackInEachTab() throws Exception {
		ListView quran = (ListView) main.findViewById(R.id.list);
		// Filtered down to the single row Al-Ikhlas, whose row 0 must still open track 3, its
		// index in the full list.
		search(quran, R.id.filter, "ikh");
		assertPlayerOpensOn(quran, 0, "Al-Ikhlas", 3);
		assertPlayerOpensOn((ListView) main.findViewById(R.id.list2), 1, "Evening Azkar", 1);
		assertPlayerOpensOn(showTab(2, R.id.list3), 2, "Ramadan", 2);
	}

	@Test
	public void aboutButtonsOpenTheStorePages() {
		// About is page 3, so it is shown before its buttons are clicked.
		showTab(3, R.id.reviewimagebutton).performClick();
		assertView("https://play.google.com/store/apps/details?id=net.fenrotec.saadghamidien");
		main.findViewById(R.id.otherappimagebutton).performClick();
		assertView("https://play.google.com/store/apps/developer?id=example-developer");
	}

	/** The menu's entries and the back key's exit confirmation. */
	@Test
	public void optionsMenuDeveloperPageExitAndBackKey() {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("Exit", menu.findItem(R.id.exit).getTitle().toString());
		// The menu has three entries: refresh, about us and exit.
		assertEquals(3, menu.size());
		shadowOf(main).clickMenuItem(R.id.aboutus);
		assertView("https://play.google.com/store/apps/developer?id=example_developer");

		// The back key does not finish the activity directly. It asks for confirmation first.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Exit confirmation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Declining leaves the activity running. The exit menu item then leads to the same dialog,
		// and accepting it finishes the activity.
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(R.id.exit);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	/** Refresh syncs again through Splash; a changed catalog shows on the main screen. */
	@Test
	public void refreshSyncsTheChangedCatalogAndComesBackToMain() throws Exception {
		// The new catalog is served before refresh, so the next sync fetches it. The expected row
		// shows the name without its leading number.
		AppHost.serveCatalog("[{\"id\":\"38\",\"files\":[{\"name_en\":\"114An-Nas\",\"name_fr\":\"مكية\",\"name_in\":\"6\",\"path\":\"p\"}]}]");
		shadowOf(main).clickMenuItem(R.id.refresh);
		// Refresh finishes the main screen and starts Splash again. next(Splash) then settles the
		// sync, which starts a new MainActivity.
		assertTrue(main.isFinishing());
		AppHost.next(Splash.class);
		MainActivity refreshed = AppHost.next(MainActivity.class);
		assertEquals(asList("1 An-Nas Makeah 6"), rows((ListView) refreshed.findViewById(R.id.list)));
	}

	/**
	 * On a fresh install nothing is starred, so each view shows its own empty note. "zzz" matches
	 * nothing and gives the search note, and the starred view gives the starred note. Switching to
	 * all brings back every row even while "zzz" is still typed.
	 */
	private void checkSearchAndViews(ListView list, int filter, int starred, int all, int count) throws Exception {
		search(list, filter, "zzz");
		assertEmpty(list, R.string.emptynamenote3);
		main.findViewById(starred).performClick();
		AppHost.settle();
		assertEmpty(list, R.string.emptynamenote2);
		main.findViewById(all).performClick();
		AppHost.settle();
		assertEquals(count, rows(list).size());
	}

	private void assertEmpty(ListView list, int note) {
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(main.getString(note), ((TextView) list.getEmptyView()).getText().toString());
	}

	/**
	 * back() must finish the player, so the next call can open another one.
	 */
	private void assertPlayerOpensOn(ListView list, int row, String title, int track) {
		openRow(list, row);
		assertEquals(title, text(R.id.songnam));
		assertEquals(track, (int) MediaPlayerActivity.currentTrack);
		back();
	}

	private void assertView(String url) {
		// Reading the next started activity also takes it off the queue, so each call checks a new
		// intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	/**
	 * Filtering runs off the main thread, so the helper waits for the row count to change. The
	 * text must change the count, or waitFor times out.
	 */
	private static List<String> search(ListView list, int filter, String text) throws Exception {
		int before = list.getAdapter().getCount();
		((EditText) list.getRootView().findViewById(filter)).setText(text);
		AppHost.waitFor(() -> list.getAdapter().getCount() != before);
		return rows(list);
	}

	/** The texts of each shown row, joined. */
	private static List<String> rows(ListView list) {
		// Moves the main looper on 100 ms so delayed main-thread work runs before the children are
		// read.
		AppHost.passTime(100);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(String.join(" ", texts((ViewGroup) list.getChildAt(i))));
		return rows;
	}

	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		// Every child must be a TextView, or the cast throws.
		for (int i = 0; i < group.getChildCount(); i++)
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		return texts;
	}
}
