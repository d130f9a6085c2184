package jp.lannero.app.catjump;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: launches AppActivity in Robolectric, the app's host here, and prints
 * its log. The normal test run leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Routes the log to stdout so the start command shows it.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
		// Runs the tasks posted during start-up before the layout is counted.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("AppActivity resumed: " + activity.getLocalClassName() + ", " + activity.getMainLayout().getChildCount() + " view(s) over the game surface");
	}
}
