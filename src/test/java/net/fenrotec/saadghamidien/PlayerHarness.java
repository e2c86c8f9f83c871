package net.fenrotec.saadghamidien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.fenrotec.saadghamidien.db.DownloadedDataSource;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share: the app started on its main screen, and the player opened from it. */
public abstract class PlayerHarness {
	/**
	 * Relative to external storage; download copies files here.
	 */
	static final String FOLDER = "SoundShelf/xbcollalaghamdi/";
	/**
	 * Prefix the player is expected to stream a track from when it has no local file.
	 */
	static final String AUDIO = "http://apps.maker.example/files/audio/";
	MainActivity main;
	MediaPlayerActivity player;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		main = AppHost.launchToMain();
	}

	/** Opens the player as the app does: a tap on a row of a tab's list. */
	void open(int listId, int row) {
		// R.id.list is page 0, R.id.list2 page 1, and any other id page 2.
		openRow((ListView) showTab(listId == R.id.list ? 0 : listId == R.id.list2 ? 1 : 2, listId), row);
	}

	/** Shows a page of the main screen's pager, and returns its view with the given id. */
	<T extends View> T showTab(int page, int id) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
		AppHost.settle();
		// Unchecked: the caller's T must fit the view, or the assignment throws
		// ClassCastException.
		return (T) main.findViewById(id);
	}

	void openRow(ListView list, int row) {
		// Lets the list lay out its rows before the click.
		AppHost.passTime(100);
		shadowOf(list).performItemClick(row);
		AppHost.settle();
		player = AppHost.next(MediaPlayerActivity.class);
	}

	void back() {
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertTrue(player.isFinishing());
	}

	/** Puts a file from the content stand-in in the download folder, as a download would. */
	static File download(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), FOLDER + name);
		file.getParentFile().mkdirs();
		// The same bytes the server serves. Files.copy throws if the target already exists.
		Files.copy(new File(AppHost.CONTENT, "files/audio/" + name).toPath(), file.toPath());
		return file;
	}

	static List<String> downloaded(int category) {
		DownloadedDataSource source = new DownloadedDataSource(RuntimeEnvironment.getApplication());
		source.open();
		// Fills the static downldMedia array, which is read after close.
		source.getAllDOWNLOADEDs(category);
		source.close();
		return Arrays.asList(DownloadedDataSource.downldMedia);
	}

	MediaPlayer mediaPlayer() {
		// Null when the player kept no MediaPlayer, as after a read error.
		return ReflectionHelpers.getField(player, "mMediaPlayer");
	}

	void assertSource(String source) {
		assertEquals(DataSource.toDataSource(source), shadowOf(mediaPlayer()).getDataSource());
	}

	void click(int id) {
		player.findViewById(id).performClick();
		AppHost.settle();
	}

	String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	int image(int id) {
		return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
