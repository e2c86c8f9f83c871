/*
 * Opens the player as the app does, with a tap on a list row, then drives it through clicks, phone
 * states and activity lifecycle calls while host time moves on through the main looper. AppHost
 * reports every source as 60000 ms long, so the labels, positions and track ends below follow from
 * that length. Assertions read the activity's own MediaPlayer field, the drawables on its buttons,
 * toasts, dialogs and the intents it asks Android to start.
 */
package net.fenrotec.saadghamidien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fenrotec.saadghamidien.db.FaivorteDataSource;
import net.fenrotec.saadghamidien.helperclasses.MediaPlayerHolderValues;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The player, opened as the app opens it, from a tapped row. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PlayerHarness {
	@Test
	public void playsTheStreamWithItsTimesAndControls() {
		// Row 1 is not downloaded, so it plays from the stream address.
		open(R.id.list, 1);
		assertSource(AUDIO + "002.mp3");
		assertEquals("Al-Baqarah", text(R.id.songnam));
		// The reported length of 60000 ms shows as 00:01:00.
		assertEquals("00:01:00", text(R.id.songTotalDurationLabel));
		assertEquals(R.drawable.btn_pause, image(R.id.btnPlay));
		// 7000 ms of playback shows as 00:00:07.
		AppHost.passTime(7000);
		assertEquals("00:00:07", text(R.id.songCurrentDurationLabel));

		// Backward steps 5000 ms: 7000 becomes 2000, and a second step from 2000 stops at 0 rather
		// than going negative.
		click(R.id.btnBackward);
		assertPosition(2000);
		click(R.id.btnBackward);
		assertPosition(0);
		drag(30000);
		assertPosition(30000);
		// Forward steps 5000 ms: 30000 becomes 35000.
		click(R.id.btnForward);
		assertPosition(35000);
		// From 57000 a 5000 ms step would pass the 60000 ms end, so the player moves on to the
		// next track instead.
		drag(57000);
		click(R.id.btnForward);
		assertEquals("Al-Imran", text(R.id.songnam));

		click(R.id.btnPlay);
		assertFalse(mediaPlayer().isPlaying());
		assertEquals(R.drawable.btn_play, image(R.id.btnPlay));
		click(R.id.btnPlay);
		assertTrue(mediaPlayer().isPlaying());
	}

	/** Next and previous wrap at both ends. */
	@Test
	public void nextAndPreviousWrapAtTheEnds() {
		// Row 3 is the last of four tracks, so next wraps to the first and previous from the first
		// wraps back to the last.
		open(R.id.list, 3);
		click(R.id.btnNext);
		assertEquals("Al-Fatiha", text(R.id.songnam));
		assertSource(AUDIO + "001.mp3");
		click(R.id.btnPrevious);
		assertEquals("Al-Ikhlas", text(R.id.songnam));
		click(R.id.btnPrevious);
		assertEquals("Al-Imran", text(R.id.songnam));
	}

	/** A downloaded file plays from the download folder and is recorded; a zero-length one is removed. */
	@Test
	public void aDownloadedFilePlaysFromTheFolderAndAnEmptyOneIsRemoved() throws Exception {
		// The file is placed before the player opens, so opening picks the local copy instead of
		// the stream.
		File file = download("001.mp3");
		open(R.id.list, 0);
		// The source is the file's path in the download folder, not the stream address.
		assertSource("/sdcard/" + FOLDER + "001.mp3");
		assertEquals("File is Playing from Local SDcard", ShadowToast.getTextOfLatestToast());
		// Category 1 of the download records now holds this track's name.
		assertEquals(Arrays.asList("Al-Fatiha"), downloaded(1));
		back();

		// Truncated to zero bytes, so the next open finds an empty local file.
		Files.write(file.toPath(), new byte[0]);
		open(R.id.list, 0);
		// Reopening the same track first offers to continue. Declining lets the player go on to
		// read the empty file.
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		List<Dialog> dialogs = ShadowAlertDialog.getShownDialogs();
		// The download error dialog comes second to last and the reading error last, so both are
		// shown in that order.
		assertEquals("Downloadin Error", shadowOf((AlertDialog) dialogs.get(dialogs.size() - 2)).getTitle().toString());
		assertEquals("An error occurred during File Reading", dialogTitle());
		// The empty file is deleted and its record removed.
		assertFalse(file.exists());
		assertEquals(0, downloaded(1).size());
	}

	/** A stream that fails, or offline with no local file: the track can't be read, no player is kept. */
	@Test
	public void aTrackThatCantBeReadShowsTheError() {
		// Setting this stream address as a data source now throws, as an unreachable server would.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "001.mp3"), new IOException("unreachable"));
		open(R.id.list, 0);
		assertEquals("An error occurred during File Reading", dialogTitle());
		assertNull(mediaPlayer());
		back();

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and track 1 not downloaded, the player has no source to use.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(R.id.list, 1);
		assertEquals("An error occurred during File Reading", dialogTitle());
		assertNull(mediaPlayer());
	}

	/** The end of a track plays the next, or with repeat the same, or with shuffle any. */
	@Test
	public void endOfTrackPlaysNextRepeatOrShuffle() {
		// Row 1 is the last of two Azkar. Passing its 60000 ms end plays the next track, which
		// wraps to the first.
		open(R.id.list2, 1);
		AppHost.passTime(61000);
		assertEquals("Morning Azkar", text(R.id.songnam));

		click(R.id.btnShuffle);
		assertEquals(R.drawable.btn_shuffle_focused, image(R.id.btnShuffle));
		// Turning repeat on turns shuffle off, so the two modes never stay on together.
		click(R.id.btnRepeat);
		assertEquals(R.drawable.btn_repeat_focused, image(R.id.btnRepeat));
		assertEquals(R.drawable.btn_shuffle, image(R.id.btnShuffle));
		// With repeat on, the end of the track starts the same track again and keeps playing.
		AppHost.passTime(61000);
		assertEquals("Morning Azkar", text(R.id.songnam));
		assertTrue(mediaPlayer().isPlaying());

		// Turning shuffle on turns repeat off.
		click(R.id.btnShuffle);
		assertEquals(R.drawable.btn_repeat, image(R.id.btnRepeat));
		AppHost.passTime(61000);
		// Shuffle may pick either of the two tracks, so the test accepts both.
		assertTrue(Arrays.asList("Morning Azkar", "Evening Azkar").contains(text(R.id.songnam)));
		assertTrue(mediaPlayer().isPlaying());
	}

	/** The favourite toggle, and the Favourites view that lists and opens the track. */
	@Test
	public void favouriteToggleAndTheFavouritesView() {
		// Row 1 of Nasheed is Ya Taiba.
		open(R.id.list3, 1);
		click(R.id.btnfaivorte);
		assertEquals("The file Added to Favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_favoirte_focused, image(R.id.btnfaivorte));
		back();

		main.findViewById(R.id.staredlist3).performClick();
		AppHost.settle();
		ListView list = (ListView) main.findViewById(R.id.list3);
		assertEquals(1, list.getAdapter().getCount());
		// The favourites adapter's items are the track titles themselves.
		assertEquals("Ya Taiba", list.getAdapter().getItem(0));
		openRow(list, 0);
		// Declines the continue offer that reopening the same track brings. The favourites row 0
		// still maps to Ya Taiba's own source.
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Ya Taiba", text(R.id.songnam));
		assertSource(AUDIO + "nasheed_taiba.mp3");
		assertEquals(R.drawable.btn_favoirte_focused, image(R.id.btnfaivorte));

		click(R.id.btnfaivorte);
		assertEquals("The file Deleted From Favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_favoirte, image(R.id.btnfaivorte));
		// Removing the track empties the static favourites array.
		assertEquals(0, FaivorteDataSource.favMedia.length);
	}

	/** A downloaded track is shared as an audio stream, any other as the app's link. */
	@Test
	public void shareSendsTheFileOrTheAppLink() throws Exception {
		// 001.mp3 is not downloaded yet, so sharing sends the app's link as text with a toast.
		open(R.id.list, 0);
		click(R.id.btnPlaylist);
		Intent text = shared();
		assertEquals("text/plain", text.getType());
		assertEquals("https://play.google.com/store/apps/details?id=net.fenrotec.saadghamidien", text.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("You have to Download the File to Share it via Bluetooth", ShadowToast.getTextOfLatestToast());

		// Downloaded after the player opened, which shows the folder is checked when share is
		// clicked, not when the player opens.
		File file = download("001.mp3");
		click(R.id.btnPlaylist);
		Intent audio = shared();
		assertEquals("audio/*", audio.getType());
		assertEquals(Uri.fromFile(file), audio.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Back keeps the position; reopening the track offers to continue from there. */
	@Test
	public void backKeepsThePositionAndReopeningOffersToContinue() {
		// Row 2 plays for 9000 ms before back saves its position.
		open(R.id.list, 2);
		AppHost.passTime(9000);
		back();
		open(R.id.list, 2);
		assertEquals("Continue Playing From the Last Checkd Point", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		AppHost.answer(AlertDialog.BUTTON_POSITIVE);
		// The host clock moves on a little, so the saved position is at least 9000.
		assertTrue(MediaPlayerHolderValues.lastSeekPosition >= 9000);
		assertPosition(MediaPlayerHolderValues.lastSeekPosition);

		AppHost.passTime(3000);
		// The on-screen back button also keeps the position, since reopening offers to continue
		// again. Declining starts from 0.
		click(R.id.backbutton);
		assertTrue(player.isFinishing());
		open(R.id.list, 2);
		AppHost.answer(AlertDialog.BUTTON_NEGATIVE);
		assertPosition(0);
	}

	/** A call pauses playback and its end resumes it; the Playing notification opens the player. */
	@Test
	public void callsPauseAndResumeAndTheNotificationOpensThePlayer() {
		open(R.id.list, 0);
		TelephonyManager telephony = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses playback, idle resumes it and off-hook pauses it again.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(mediaPlayer().isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(mediaPlayer().isPlaying());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(mediaPlayer().isPlaying());

		NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
		// The Playing notification is posted with id 1.
		Notification playing = shadowOf(notifications).getNotification(1);
		assertEquals("Playing : Al Ghamdis - Quran Nasheed Athkar", shadowOf(playing).getContentText().toString());
		Intent tap = shadowOf(playing.contentIntent).getSavedIntent();
		assertEquals(MediaPlayerActivity.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries exactly CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, tap.getFlags());

		// Left for another app and back, then ended by the system.
		Instrumentation android = InstrumentationRegistry.getInstrumentation();
		// Stopping and restarting must leave exactly one phone-state listener registered, not one
		// per start.
		android.callActivityOnStop(player);
		android.callActivityOnRestart(player);
		android.callActivityOnStart(player);
		Map<?, ?> listeners = ReflectionHelpers.getField(shadowOf(telephony), "phoneStateRegistrations");
		assertEquals(1, listeners.size());
		// Taken before destroy so the released player can still be checked afterwards.
		MediaPlayer released = mediaPlayer();
		android.callActivityOnDestroy(player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());
		// The map is the shadow's own, so destroy's removal of the listener shows in it.
		assertEquals(0, listeners.size());
	}

	private Intent shared() {
		// Share goes through a chooser that wraps the SEND intent; reading it also takes it off
		// the queue.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** The player's position, give or take the few milliseconds the host's clock moves on. */
	private void assertPosition(int millis) {
		// Allows 100 ms either way.
		assertEquals(millis, mediaPlayer().getCurrentPosition(), 100);
	}

	/** The user drags the seek bar to the given point. */
	private void drag(int millis) {
		SeekBar seekBar = (SeekBar) player.findViewById(R.id.songProgressBar);
		// Calls the listener directly with fromUser set to true, the way a user's drag reports
		// progress, then settles so the player acts on it.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, millis, true);
		AppHost.settle();
	}

	private static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}
}
