package jp.lannero.app.catjump;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as the launcher does, and keeps what is printed (the game's native lines). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;

	@Before
	public void startApp() {
		out = System.out;
		// Captures System.out, where the game's native lines are printed; autoflush keeps each
		// line.
		System.setOut(new PrintStream(printed, true));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void stopApp() {
		// Some tests destroy the activity themselves, and it must not be destroyed twice.
		if (!activity.isDestroyed()) controller.pause().stop().destroy();
		// Restored last so output from later tests is not captured here.
		System.setOut(out);
	}

	/** What the game's native library printed, one call a line. */
	protected String printed() {
		System.out.flush();
		return printed.toString();
	}

	/** Runs the main looper until the condition holds (other threads may post to it). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 seconds, before "timed out".
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads time to post to the main looper.
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
