/*
 * Checks that analytics calls through CoffeeActivity queue hits and send them only on dispatch, on
 * resume then dispatch, or when the dispatch interval elapses. Sent hits are read from "GAv4" log
 * lines.
 */
package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import jp.lannero.lib.override.CoffeeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestBase {
	private List<String> sentHits() {
		return ShadowLog.getLogsForTag("GAv4").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void screenAndEventHitsAreSentOnDispatch() {
		CoffeeActivity.SendScreen("Title");
		CoffeeActivity.SendTrack("game", "jump", "stage1", 5);
		assertTrue(sentHits().isEmpty());
		CoffeeActivity.DispatchTracking();
		assertEquals(2, sentHits().size());
		assertEquals("Dispatch hit: {&cd=Title, &t=screenview, &tid=UA-00000000-0}", sentHits().get(0));
		// The event hit carries the screen name set earlier, and its parameters appear sorted by
		// key.
		assertEquals("Dispatch hit: {&cd=Title, &ea=jump, &ec=game, &el=stage1, &ev=5, &t=event, &tid=UA-00000000-0}", sentHits().get(1));
	}

	@Test
	public void pausedDispatchHoldsHitsUntilResumed() {
		CoffeeActivity.PauseDispatch();
		CoffeeActivity.SendScreen("Paused");
		// An hour of looper time passes with dispatch paused, and nothing is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		assertTrue(sentHits().isEmpty());
		CoffeeActivity.ResumeDispatch();
		CoffeeActivity.DispatchTracking();
		assertEquals(1, sentHits().size());
		assertTrue(sentHits().get(0).contains("&cd=Paused"));
	}

	@Test
	public void dispatchIntervalSendsQueuedHits() {
		CoffeeActivity.SetDispatchInterval(30);
		CoffeeActivity.SendScreen("Timed");
		// With a 30-second interval, 29 seconds send nothing and the next second sends the queued
		// hit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertTrue(sentHits().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, sentHits().size());
	}
}
