/*
 * Launches AppActivity and checks its startup state, then how lifecycle events and activity
 * results reach a registered unit. The first test expects a fullscreen window, the GL view, and
 * the splash ImageView as the first main-layout child. It also expects every unit registered under
 * its name and an empty layout after HideSplash. The second test adds a probe unit and records the
 * order of its callbacks.
 */
package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.override.CoffeeActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class AppActivityTest extends AppTestBase {
	@Test
	public void startsFullScreenWithUnitsAndSplashThatHides() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull(activity.getGLSurfaceView());
		assertTrue(activity.getMainLayout().getChildAt(0) instanceof ImageView);
		for (String name : new String[] {"AdMobBanner", "AdMobInterstitial", "AdMobReward", "GoogleAnalytics", "GooglePlayGames", "GooglePlayBilling"}) {
			assertNotNull(name, activity.getUnit(name));
		}
		CoffeeActivity.HideSplash();
		idle();
		// No banner exists yet, so hiding the splash empties the layout.
		assertEquals(0, activity.getMainLayout().getChildCount());
	}

	@Test
	public void lifecycleAndResultsReachEveryUnit() {
		final List<String> seen = new ArrayList<>();
		activity.addUnit("probe", new BaseUnit(activity, "probe") {
			@Override public void pause() { seen.add("pause"); }
			@Override public void resume() { seen.add("resume"); }
			@Override public void stop() { seen.add("stop"); }
			@Override public void start() { seen.add("start"); }
			@Override public void destroy() { seen.add("destroy"); }
			@Override public void activityResult(int requestCode, int resultCode, android.content.Intent data) { seen.add("result " + requestCode); }
		});
		// The result reaches the unit with its request code.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		// restart makes start run before resume.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals("[result 7, pause, stop, start, resume, pause, stop, destroy]", seen.toString());
		// Destroy also unregisters units.
		assertNull(activity.getUnit("probe"));
	}
}
