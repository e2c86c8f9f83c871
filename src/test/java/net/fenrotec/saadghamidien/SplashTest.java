/*
 * Tests the start screen: the first start fills the tracks tables from the content server and
 * opens the main screen, and later starts use the cached tables and open main after a two-second
 * delay. Each test starts the harness afresh, then launches, refreshes, stops the server or serves
 * a different catalog, and checks the static arrays of TracksDataSource together with which
 * activity opens next. The error and Cancellation dialogs are answered through the harness, and
 * the tests check that no main screen starts while a dialog is open.
 */
package net.fenrotec.saadghamidien;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import net.fenrotec.saadghamidien.db.TracksDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, its sync from the content server and its cached path. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Expected titles of the first tab, in catalog order; tests that change the catalog after the
	 * first sync use it to show the cached tables were kept.
	 */
	static final String[] SURAS = { "Al-Fatiha", "Al-Baqarah", "Al-Imran", "Al-Ikhlas" };

	@Before
	public void setUp() throws Exception {
		AppHost.start();
	}

	@Test
	public void firstStartSyncsTheCatalogIntoTheThreeTablesAndOpensMain() {
		Splash splash = AppHost.launch();
		AppHost.settle();
		assertEquals("Preparing", ((TextView) splash.findViewById(R.id.load_status)).getText().toString());
		AppHost.next(MainActivity.class);
		assertTrue(splash.isFinishing());
		assertArrayEquals(SURAS, TracksDataSource.media);
		// type and size run parallel to media, one item per title, so index 1 is Al-Baqarah,
		// Madinah, 286.
		assertArrayEquals(new String[] { "Makeah", "Madinah", "Madinah", "Makeah" }, TracksDataSource.type);
		assertArrayEquals(new int[] { 7, 286, 200, 4 }, TracksDataSource.size);
		assertArrayEquals(new String[] { "Morning Azkar", "Evening Azkar" }, TracksDataSource.media_tab2);
		assertArrayEquals(new String[] { "Tala'a Al Badru", "Ya Taiba", "Ramadan" }, TracksDataSource.media_tab3);
		assertEquals("http://apps.maker.example/files/audio/nasheed_taiba.mp3", TracksDataSource.urls_tab3[1]);
	}

	@Test
	public void laterStartLoadsTheCachedTablesAndOpensMainAfterTwoSeconds() throws Exception {
		AppHost.launchToMain();
		// A different catalog is served, yet the titles stay the four suras, which shows this
		// start reads the cache instead of syncing.
		AppHost.serveCatalog("[{\"id\":\"38\",\"files\":[{\"name_en\":\"114An-Nas\",\"name_fr\":\"x\",\"name_in\":\"6\",\"path\":\"p\"}]}]");
		AppHost.launch();
		AppHost.settle();
		// Nothing has started yet; main opens only once 2000 ms have passed.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		AppHost.passTime(2000);
		AppHost.next(MainActivity.class);
		assertArrayEquals(SURAS, TracksDataSource.media);
	}

	@Test
	public void unreachableServerKeepsTheTablesAndStillOpensMain() throws Exception {
		MainActivity main = AppHost.launchToMain();
		// With the server stopped, refresh still goes through Splash to main, and all three tabs
		// keep their earlier contents.
		AppHost.stopServer();
		shadowOf(main).clickMenuItem(R.id.refresh);
		AppHost.next(Splash.class);
		AppHost.next(MainActivity.class);
		assertArrayEquals(SURAS, TracksDataSource.media);
		assertEquals(3, TracksDataSource.media_tab3.length);
	}

	/** A reply with a field missing is reported, and OK opens main on what the tables then hold. */
	@Test
	public void aMalformedCatalogIsReportedBeforeMainOpens() throws Exception {
		MainActivity main = AppHost.launchToMain();
		// The same template is used for both replies; the titles read back drop the number in
		// front of name_en, so "114An-Nas" becomes "An-Nas".
		String quran = "{\"id\":\"38\",\"files\":[{\"name_en\":\"%s\",\"name_fr\":\"x\",\"name_in\":\"6\",\"path\":\"p\"}]}";
		// The second entry's file has only name_en, which triggers the error, yet the tables then
		// hold just the An-Nas entry from the first part of the reply.
		main = refreshAndAnswerTheError(main, "[" + String.format(quran, "114An-Nas") + ",{\"id\":\"131\",\"files\":[{\"name_en\":\"Night Azkar\"}]}]");
		assertArrayEquals(new String[] { "An-Nas" }, TracksDataSource.media);
		// Here the second entry has no files at all and an id that is not a number, and the result
		// is the same.
		refreshAndAnswerTheError(main, "[" + String.format(quran, "113Al-Falaq") + ",{\"id\":\"13x\"}]");
		assertArrayEquals(new String[] { "Al-Falaq" }, TracksDataSource.media);
	}

	private static MainActivity refreshAndAnswerTheError(MainActivity main, String catalog) throws Exception {
		AppHost.serveCatalog(catalog);
		shadowOf(main).clickMenuItem(R.id.refresh);
		AppHost.next(Splash.class);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("An error occurred during File Reading", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// The neutral button is the dialog's OK; main is expected to start only after it.
		AppHost.answer(AlertDialog.BUTTON_NEUTRAL);
		return AppHost.next(MainActivity.class);
	}

	/** Yes on the Cancellation dialog stops the sync and opens one main screen on the cached lists. */
	@Test
	public void backOnSplashYesStopsTheSyncAndOpensOneMainScreen() throws Exception {
		AppHost.launchToMain();
		Splash cached = AppHost.launch();
		pressBackAndAnswerYes(cached);
		MainActivity main = AppHost.next(MainActivity.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// During this refresh the sync is stopped, so the An-Nas catalog never replaces the cached
		// suras.
		AppHost.serveCatalog("[{\"id\":\"38\",\"files\":[{\"name_en\":\"114An-Nas\",\"name_fr\":\"x\",\"name_in\":\"6\",\"path\":\"p\"}]}]");
		shadowOf(main).clickMenuItem(R.id.refresh);
		pressBackAndAnswerYes(AppHost.started(Splash.class));
		AppHost.next(MainActivity.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		assertArrayEquals(SURAS, TracksDataSource.media);
	}

	private static void pressBackAndAnswerYes(Splash splash) {
		// onKeyDown is called directly with a back key press.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Cancellation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		// 2000 ms are passed so that the delayed opening of main, if still pending, would have
		// run; the callers then check that only one main screen started.
		AppHost.passTime(2000);
		assertTrue(splash.isFinishing());
	}
}
