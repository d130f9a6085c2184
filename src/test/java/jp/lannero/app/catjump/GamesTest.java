package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import jp.lannero.lib.override.CoffeeActivity;

import org.junit.Test;

public class GamesTest extends AppTestBase {
	/** What the Play Games stand-in keeps of what was sent. */
	private SharedPreferences sent() {
		return activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	/**
	 * Asserts signed-out first, so it must run before any other sign-in in a test; one leaderboard
	 * sign-in also signs in achievements.
	 */
	private void login() {
		assertFalse(CoffeeActivity.IsLoginedLeaderBoard());
		CoffeeActivity.LoginLeaderBoard();
		idle();
		assertTrue(CoffeeActivity.IsLoginedLeaderBoard());
		assertTrue(CoffeeActivity.IsLoginedAchievement());
	}

	@Test
	public void leaderboardScoresAndScreens() {
		CoffeeActivity.ShowLeaderBoard("board");
		idle();
		assertNull("not before login", shadowOf(activity).getNextStartedActivityForResult());
		login();
		// SendScore writes at once, but AddScore only queues until SendScores, so board stays 120
		// until then and becomes 300, while other gets 40.
		CoffeeActivity.SendScore("board", 120);
		assertEquals(120, sent().getLong("score/board", 0));
		CoffeeActivity.AddScore("board", 300);
		CoffeeActivity.AddScore("other", 40);
		assertEquals(120, sent().getLong("score/board", 0));
		CoffeeActivity.SendScores();
		assertEquals(300, sent().getLong("score/board", 0));
		assertEquals(40, sent().getLong("score/other", 0));
		CoffeeActivity.AddScore("board", 900);
		// ResetScores drops the queued 900, so the next SendScores leaves board at 300.
		CoffeeActivity.ResetScores();
		CoffeeActivity.SendScores();
		assertEquals(300, sent().getLong("score/board", 0));
		CoffeeActivity.ShowLeaderBoard("board");
		idle();
		assertEquals("board", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
		// An empty id opens the list of all leaderboards instead of one board.
		CoffeeActivity.ShowLeaderBoard("");
		idle();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void achievementsUnlockSetStepsAndShow() {
		CoffeeActivity.LoginAchievement();
		idle();
		// A value of 100 unlocks the achievement; 40 only records steps and leaves it locked.
		CoffeeActivity.SendAchievement("full", 100);
		CoffeeActivity.SendAchievement("part", 40);
		assertTrue(sent().getBoolean("unlocked/full", false));
		assertFalse(sent().contains("unlocked/part"));
		assertEquals(40, sent().getInt("steps/part", 0));
		CoffeeActivity.AddAchievements("part", 60);
		CoffeeActivity.SendAchievements();
		assertEquals(60, sent().getInt("steps/part", 0));
		CoffeeActivity.AddAchievements("part", 100);
		// The reset drops the queued 100 before sending, so part stays locked.
		CoffeeActivity.ResetAchievements();
		CoffeeActivity.SendAchievements();
		assertFalse(sent().contains("unlocked/part"));
		CoffeeActivity.ShowAchievement();
		idle();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void signInIsCheckedAtStart() {
		CoffeeActivity.LoginLeaderBoard();
		idle();
		// The new activity finds the earlier sign-in on its own, with no login call.
		controller.pause().stop().destroy();
		controller = org.robolectric.Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		idle();
		assertTrue(CoffeeActivity.IsLoginedAchievement());
	}
}
