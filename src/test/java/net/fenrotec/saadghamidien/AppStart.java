/*
 * Starts the app through its launcher entry against the local content server and prints what it
 * ends on: Splash's status line, the main screen's tab labels and each laid-out Quran row. Apart
 * from the launcher check inside AppHost, it only prints and asserts nothing.
 */
package net.fenrotec.saadghamidien;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host (README): launches Splash as Android's launcher would, with the
 * content server stand-in running, and prints the main screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Must run first: it brings up the server and the executor that launch and settle rely on.
		AppHost.start();
		Splash splash = AppHost.launch();
		// Runs the sync's background tasks and the main looper until both are idle, so Splash has
		// finished and asked for MainActivity.
		AppHost.settle();
		System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.load_status)).getText());
		MainActivity main = AppHost.next(MainActivity.class);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		System.out.println("Main screen tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++)
			System.out.println("  " + ((TextView) tabs.getChildAt(i)).getText());
		ListView quran = (ListView) main.findViewById(R.id.list);
		System.out.println("Quran list:");
		// getChildCount counts only the rows laid out, not every adapter item.
		for (int i = 0; i < quran.getChildCount(); i++) {
			View row = quran.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.itemindex)).getText() + ". "
					+ ((TextView) row.findViewById(R.id.headline)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.suratype)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.ayatotal)).getText());
		}
		// Frees the server's port once the test has finished.
		AppHost.stopServer();
	}
}
