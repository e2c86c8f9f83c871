/*
 * Tests the player's sliding menu end to end through the harness: each test opens a track row,
 * picks a menu entry by its numeric id, answers the dialogs that follow and then checks the
 * result. It checks downloads (101-103) against the bytes in the served content folder and the
 * titles recorded in the Downloaded view, and tone entries (201-203) against the system setting
 * and the media row it points to. The media rows come from a provider registered before each test,
 * and its entries map is shared by every assertion on tones.
 */
package net.fenrotec.saadghamidien;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The player's sliding menu, its downloads (101-103) and tones (201-203). */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest extends PlayerHarness {
	private MediaProvider media;

	@Before
	public void registerMediaProvider() {
		// Registered under the "media" authority, which MediaStore URIs use, so the rows the app
		// inserts when setting a tone land in this provider's entries map and can be read back by
		// id.
		media = Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/** 101: the current track lands in the download folder, the Downloaded view, and plays from there. */
	@Test
	public void downloadsTheCurrentFileWhichThenPlaysFromTheDownloadFolder() throws Exception {
		open(R.id.list2, 1);
		menu(101);
		assertEquals("Are you sure you want to download this File?", message());
		// The value answer returns is expected to be 1 for this single-file download, against 2
		// when two files are ticked.
		assertEquals(1, AppHost.answer(AlertDialog.BUTTON_POSITIVE));
		assertDownloaded("azkar_evening.mp3");
		assertEquals(asList("Evening Azkar"), downloaded(2));
		back();

		main.findViewById(R.id.downList2).performClick();
		AppHost.settle();
		ListView list = (ListView) main.findViewById(R.id.list2);
		assertEquals("Evening Azkar", list.getAdapter().getItem(0));
		// The Downloaded view's first row is opened and its dialog declined before checking that
		// playback uses the file under the download folder rather than the server.
		openRow(list, 0);
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		assertSource("/sdcard/" + FOLDER + "azkar_evening.mp3");
		assertEquals(asList("Evening Azkar"), downloaded(2));
	}

	/** 102: each ticked file is fetched once. */
	@Test
	public void downloadsTheTickedFilesOnceEach() throws Exception {
		open(R.id.list, 0);
		menu(102);
		// Items 1 and 3 of the tab's list are ticked, so the confirmation counts 2 files and only
		// Al-Baqarah and Al-Ikhlas are fetched and recorded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("You have choose 2 files \n are you sure you want to download them ?", message());
		assertEquals(2, AppHost.answer(AlertDialog.BUTTON_POSITIVE));
		assertDownloaded("002.mp3");
		assertDownloaded("112.mp3");
		assertEquals(asList("Al-Baqarah", "Al-Ikhlas"), downloaded(1));
	}

	/** 103: the chosen file is confirmed by name and fetched. */
	@Test
	public void downloadsTheChosenFile() throws Exception {
		open(R.id.list3, 0);
		menu(103);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("You Select Ramadan\n Are you sure you want to download these Files?", message());
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertDownloaded("nasheed_ramadan.mp3");
		assertEquals(asList("Ramadan"), downloaded(3));
	}

	/** A download the server refuses closes the progress dialog and records nothing. */
	@Test
	public void aRefusedDownloadRecordsNothing() throws Exception {
		open(R.id.list, 1);
		// The empty catalog is served only after the row is opened, so the row still names 002.mp3
		// when menu entry 101 is used.
		AppHost.serveCatalog("[]");
		menu(101);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(Environment.getExternalStorageDirectory(), FOLDER + "002.mp3").exists());
		assertEquals(0, downloaded(1).size());
		// The latest dialog is expected to be closed, not left open.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/** With the file present, each tone is confirmed and set to the file's new media entry. */
	@Test
	public void setsThePresentFileAsRingtoneAlarmAndNotificationTone() throws Exception {
		// The file is placed in the download folder first, so entry 201 goes straight to the tone
		// confirmation instead of offering a download.
		File file = download("003.mp3");
		open(R.id.list, 2);
		menu(201);
		assertEquals("Do you want to put the current file as a ring tone?", message());
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("The file has been set as ringtone", ShadowToast.getTextOfLatestToast());
		assertTone(Settings.System.RINGTONE, "Al-ImranR", MediaStore.Audio.Media.IS_RINGTONE, file);
		menu(202);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertTone(Settings.System.ALARM_ALERT, "Al-ImranM", MediaStore.Audio.Media.IS_ALARM, file);
		menu(203);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertTone(Settings.System.NOTIFICATION_SOUND, "Al-ImranN", MediaStore.Audio.Media.IS_NOTIFICATION, file);
		// Three rows after three tones: each tone adds its own media entry for the same file.
		assertEquals(3, media.entries.size());

		// A tone set, or declined, leaves none pending for a later download.
		menu(101);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		// After the download no further dialog is left showing, so no tone from the earlier steps
		// waits on it; the same is checked again after a tone is declined.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		menu(201);
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		menu(101);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Without the file, the download is offered, and when it is done the tone is set. */
	@Test
	public void offersTheDownloadThenSetsTheTone() throws Exception {
		open(R.id.list, 3);
		menu(201);
		assertEquals("You must download the file before setting it as tone\n Do you want to download the current file?", message());
		// The first yes accepts the download, and a second dialog then says the downloaded file
		// becomes the tone; its message keeps its leading and trailing spaces.
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(" Downloaded file will be set as Tone   ", message());
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("The file has been set as ringtone", ShadowToast.getTextOfLatestToast());
		assertTone(Settings.System.RINGTONE, "Al-IkhlasR", MediaStore.Audio.Media.IS_RINGTONE,
				new File(Environment.getExternalStorageDirectory(), FOLDER + "112.mp3"));
	}

	/** From the Favourites view, the played track's own file is fetched, recorded and set with its title. */
	@Test
	public void setsTheToneOfTheTrackPlayedFromTheFavouritesView() throws Exception {
		open(R.id.list2, 1);
		click(R.id.btnfaivorte);
		back();
		main.findViewById(R.id.staredlist2).performClick();
		AppHost.settle();
		openRow((ListView) main.findViewById(R.id.list2), 0);
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		menu(201);
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		// Two yes answers, as in the test above: one to download the missing file, one to the
		// notice that it will be set as the tone.
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		assertDownloaded("azkar_evening.mp3");
		assertEquals(asList("Evening Azkar"), downloaded(2));
		assertTone(Settings.System.RINGTONE, "Evening AzkarR", MediaStore.Audio.Media.IS_RINGTONE,
				new File(Environment.getExternalStorageDirectory(), FOLDER + "azkar_evening.mp3"));
	}

	/** Shows the menu with the menu button and clicks the child with the given id. */
	private void menu(int childId) {
		click(R.id.menubtn);
		ExpandableListView menu = SlidingMenuFragment.sectionListView;
		assertTrue(menu.isShown());
		int group = childId / 100 - 1;
		menu.expandGroup(group);
		int position = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, childId % 100 - 1));
		menu.performItemClick(null, position, 0);
		AppHost.settle();
		assertFalse(menu.isShown());
	}

	/**
	 * Compares byte for byte the saved file with the one served from the content folder's
	 * files/audio path under the same name.
	 */
	private void assertDownloaded(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), FOLDER + name);
		assertArrayEquals(Files.readAllBytes(new File(AppHost.CONTENT, "files/audio/" + name).toPath()),
				Files.readAllBytes(file.toPath()));
	}

	/**
	 * The setting holds a content URI whose last path segment is the media row id, for example
	 * ".../5" reads row 5. The row's title is the track name plus a letter (R, M or N for
	 * ringtone, alarm or notification in these tests), its data path is the file's absolute path
	 * and the given flag is true.
	 */
	private void assertTone(String setting, String title, String flag, File file) {
		Uri tone = Uri.parse(Settings.System.getString(player.getContentResolver(), setting));
		ContentValues entry = media.entries.get(Long.parseLong(tone.getLastPathSegment()));
		assertEquals(title, entry.getAsString(MediaStore.MediaColumns.TITLE));
		assertEquals(file.getAbsolutePath(), entry.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(entry.getAsBoolean(flag));
	}

	/**
	 * Text of the most recent alert dialog, which each test checks right after the step that opens
	 * it.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
