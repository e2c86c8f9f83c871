package net.fenrotec.saadghamidien;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;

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
		AppHost.start();
		Splash splash = AppHost.launch();
		AppHost.settle();
		System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.load_status)).getText());
		MainActivity main = AppHost.next(MainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		TabPageIndicator tabs = (TabPageIndicator) main.findViewById(R.id.indicator);
		System.out.println("Main screen, " + tabs.getChildCount() + " tab strip; tabs:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			System.out.println("  " + pager.getAdapter().getPageTitle(i));
		ListView quran = (ListView) main.findViewById(R.id.list);
		System.out.println("Quran list:");
		for (int i = 0; i < quran.getChildCount(); i++) {
			android.view.View row = quran.getChildAt(i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.itemindex)).getText() + ". "
					+ ((TextView) row.findViewById(R.id.headline)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.suratype)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.ayatotal)).getText());
		}
		AppHost.stopServer();
	}
}
