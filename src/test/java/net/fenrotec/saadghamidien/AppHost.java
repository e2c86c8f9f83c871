package net.fenrotec.saadghamidien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import net.fenrotec.saadghamidien.helperclasses.MediaPlayerHolderValues;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part in the tests: the content server stand-in, the launcher's start, the main
 * looper and the background threads that AsyncTasks run on, and the media info Robolectric's
 * MediaPlayer needs before it plays a data source.
 */
public class AppHost {
	/**
	 * Read once when the class loads; the content.dir property must be set, or new File(null)
	 * throws.
	 */
	public static final File CONTENT = new File(System.getProperty("content.dir"));
	private static HttpServer server;
	private static PausedExecutorService background;

	/** Called before each test: fresh executor, server up, media known, app statics as at install. */
	public static void start() throws Exception {
		serve(CONTENT);
		background = new PausedExecutorService();
		// AsyncTasks queue here and run only when settle drains them, so background work never
		// runs alongside test code.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Every data source reports a 60000 ms length and prepares without delay; the player
		// tests' times rest on this one-minute length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// These statics outlive a test in the same JVM, so each test resets them to their values
		// on a fresh install.
		Splash.isFromUpdate = false;
		MediaPlayerHolderValues.needresumeing = false;
	}

	/** Serves another content folder from now on. */
	public static void serve(File root) throws Exception {
		// Any earlier server is stopped first, so only one serves at a time.
		stopServer();
		// The port comes from the http.proxyPort system property.
		server = ContentServer.start(Integer.getInteger("http.proxyPort"), root);
	}

	/** Serves a content folder that holds only the given catalog. */
	public static void serveCatalog(String json) throws Exception {
		File root = Files.createTempDirectory("content").toFile();
		File catalog = new File(root, "files/gxb/gxb.php");
		catalog.getParentFile().mkdirs();
		Files.write(catalog.toPath(), json.getBytes("UTF-8"));
		serve(root);
	}

	public static void stopServer() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/**
	 * Runs the main looper and the background tasks until neither has anything left to do now;
	 * returns how many background tasks ran.
	 */
	public static int settle() {
		int tasks = 0;
		// Repeats while the last pass ran a task, since a finished task can post to the main
		// looper and that can start another. The sum is returned.
		for (int ran = 1; ran > 0; tasks += ran) {
			shadowOf(Looper.getMainLooper()).idle();
			ran = background.runAll();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return tasks;
	}

	/** Settles until the condition holds, giving the app's other threads (a list filter) time. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 tries of 10 ms, about two seconds of real time, before the assertion fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			settle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Clicks the button of the dialog on top, as the user would; returns the background tasks run. */
	public static int answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		return settle();
	}

	public static void passTime(long millis) {
		// Firing the main looper's messages due in this span, then draining whatever they started.
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	/** Starts the app as Android's launcher does: the launcher intent of the package. */
	public static Splash launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the manifest's launcher activity is Splash.
		assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Splash.class, intent).setup().get();
	}

	/** Creates the activity that the app asked Android to start next, and checks its class. */
	public static <T extends Activity> T started(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that the app asked Android to start next, and lets it settle. */
	public static <T extends Activity> T next(Class<T> type) {
		T activity = started(type);
		settle();
		return activity;
	}

	/** Launches the app on a fresh install and ends on its main screen with the synced lists. */
	public static MainActivity launchToMain() {
		launch();
		settle();
		return next(MainActivity.class);
	}
}
