/*
 * Exercises CoffeeActivity's static device helpers under Robolectric. Each is judged by printed
 * lines, started intents, or the alarm, notification, clipboard and connectivity shadows. Screen
 * qualifiers fix the display size for the SetDisplay fitting cases. Other cases cover device
 * facts, opening links and apps, the clipboard and keep-screen-on, and sharing intents. The rest
 * cover paying an incentive once per shared result, scheduling and removing local pushes, and
 * routing ShowUnit and HideUnit by name.
 */
package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.override.CoffeeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

public class DeviceJobsTest extends AppTestBase {
	private String lastDisplayLine() {
		String[] lines = printed().split("\n");
		// The newest printed line is the latest SetDisplay report.
		return lines[lines.length - 1];
	}

	@Test
	@Config(qualifiers = "w360dp-h720dp-mdpi")
	public void setDisplayFitsLongerScreensByMode() {
		CoffeeActivity.SetDisplay(640, 960, 0, false);
		// Mode 0 fits the width: scale 360/640 = 0.5625 turns 960 into 540, leaving (720 - 540) /
		// 2 = 90 above and below.
		assertEquals("CoffeeActivity: display(360.0x540.0) margin(0.0x90.0) tablet=false", lastDisplayLine());
		CoffeeActivity.SetDisplay(640, 960, 1, false);
		assertTrue(printed().contains("longscreen=true superlong=false scale=0.5625"));
		// Mode 1 allows a taller area of 639, with margin (720 - 639) / 2 = 40.5.
		assertEquals("CoffeeActivity: display(360.0x639.0) margin(0.0x40.5) tablet=false", lastDisplayLine());
		CoffeeActivity.SetDisplay(640, 960, 2, false);
		assertTrue(printed().contains("longscreen=true superlong=true scale=0.5625"));
		// Mode 2 fills the full 720 height.
		assertEquals("CoffeeActivity: display(360.0x720.0) margin(0.0x28.125) tablet=false", lastDisplayLine());
		assertEquals(28.125f, activity.getMarginHeight(), 0f);
	}

	@Test
	@Config(qualifiers = "w480dp-h600dp-mdpi")
	public void setDisplayFitsSquarerScreensByLongSide() {
		CoffeeActivity.SetDisplay(640, 960, 2, false);
		// The screen is squarer than 640x960, so the height decides: 600/960 = 0.625 gives width
		// 400 and side margins of (480 - 400) / 2 = 40.
		assertEquals("CoffeeActivity: display(400.0x600.0) margin(40.0x0.0) tablet=false", lastDisplayLine());
		CoffeeActivity.SetDisplay(640, 960, 2, true);
		// With the last flag true, the display takes the whole screen and the margins drop to
		// zero.
		assertEquals("CoffeeActivity: display(480.0x600.0) margin(0.0x0.0) tablet=false", lastDisplayLine());
	}

	@Test
	public void deviceFacts() {
		assertEquals("en", CoffeeActivity.GetLanguage());
		assertEquals(android.os.Build.MODEL, CoffeeActivity.GetModelName());
		assertEquals("15", CoffeeActivity.GetOSVersion());
		assertTrue(CoffeeActivity.IsNetworked());
		shadowOf((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// No active network means not networked.
		assertFalse(CoffeeActivity.IsNetworked());
	}

	@Test
	public void linksAndOtherApps() {
		CoffeeActivity.OpenURL("https://example.com/a");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/a", view.getDataString());
		assertTrue(CoffeeActivity.IsInstalled(activity.getPackageName()));
		assertFalse(CoffeeActivity.IsInstalled("com.example.none"));
		assertFalse(CoffeeActivity.IsInstalled(""));
		CoffeeActivity.ExecApp(activity.getPackageName());
		// Launching the app's own package starts its launcher activity, and an unknown package
		// starts nothing.
		assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		CoffeeActivity.ExecApp("com.example.none");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void clipboardAndScreenOn() {
		CoffeeActivity.CopyToClipboard("label", "copied text");
		CoffeeActivity.KeepScreenOn();
		// idle runs any work the calls queued on the main looper before the checks.
		idle();
		assertEquals("copied text", ((android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		CoffeeActivity.KeepScreenOff();
		idle();
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void sharingStartsItsIntents() throws Exception {
		CoffeeActivity.SendTwitter("tw");
		CoffeeActivity.SendFacebook("fb");
		CoffeeActivity.SendLine("a b");
		CoffeeActivity.SendLineWithImage("/tmp/shot.png");
		CoffeeActivity.ShareWithText("txt");
		File shot = new File(activity.getFilesDir(), "shot.png");
		assertTrue(shot.createNewFile());
		CoffeeActivity.ShareWithImage("img", shot.getPath());
		// Started intents come back newest first, so the reads run in reverse call order. The
		// image share wraps the real intent in EXTRA_INTENT.
		Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = image.getParcelableExtra(Intent.EXTRA_STREAM);
		Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("txt", text.getStringExtra(Intent.EXTRA_TEXT));
		// The image path goes into the link as given, while the text share below encodes the space
		// as a plus.
		assertEquals("line://msg/image//tmp/shot.png", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("line://msg/text/a+b", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("fb", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("tw", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// The file is shared as a content uri from the app's file provider, not as a file path.
		assertEquals("content://jp.lannero.app.catjump.fileprovider/files/shot.png", uri.toString());
		CoffeeActivity.SendTwitterWithImage("tw", shot.getPath(), "");
		Intent tweet = shadowOf(activity).getNextStartedActivityForResult().intent;
		// With an empty incentive the image tweet still starts for a result, carrying the same uri
		// and a read grant.
		assertEquals(uri, tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue((tweet.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void shareForIncentivePaysOnceOnOk() {
		// "revive" has a negative hashCode; a negative request code would get no result.
		CoffeeActivity.SendTwitterWithResult("tw", "revive");
		int code = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		assertTrue(code >= 0);
		// A cancelled result pays nothing, and two OK results pay exactly once, counted by
		// splitting the printed text.
		activity.onActivityResult(code, Activity.RESULT_CANCELED, null);
		assertFalse(printed().contains("giveIncentive"));
		activity.onActivityResult(code, Activity.RESULT_OK, null);
		activity.onActivityResult(code, Activity.RESULT_OK, null);
		assertEquals(1, printed().split("giveIncentive\\(revive, 1\\)", -1).length - 1);

		CoffeeActivity.SendTwitterWithImage("tw", "/tmp/shot.png", "gem");
		CoffeeActivity.SendTwitterWithResult("tw", "");
		activity.onActivityResult("".hashCode(), Activity.RESULT_OK, null);
		activity.onActivityResult("gem".hashCode(), Activity.RESULT_OK, null);
		// Of the two results, only the gem share pays, and an empty incentive name pays nothing.
		assertTrue(printed().endsWith("giveIncentive(gem, 1)\n"));
	}

	@Test
	public void localPushPostsAndIsRemoved() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		CoffeeActivity.RegistLocalPush("", 60, 1);
		// An empty message schedules no alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		CoffeeActivity.RegistLocalPush("come back", 60, 7);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The delay is in seconds: 60 puts the alarm more than 50 seconds ahead.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50000);
		alarms.fireAlarm(alarm);
		idle();
		Notification shown = shadowOf(nm).getNotification(7);
		assertEquals("come back", shown.extras.getString(Notification.EXTRA_TEXT));
		// The fired alarm posts the message under id 7 with a tap intent.
		assertNotNull(shown.contentIntent);
		CoffeeActivity.RegistLocalPush("again", 60, 7);
		CoffeeActivity.RemoveLocalPush(7);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		// Removing one id cancels both its pending alarm and its shown notification.
		assertNull(shadowOf(nm).getNotification(7));

		for (int tag = 1; tag <= 3; tag++) CoffeeActivity.RegistLocalPush("m" + tag, 60, tag);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		CoffeeActivity.RemoveLocalPush(1, 3);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// The two-argument removal clears the shown notifications and leaves exactly one alarm
		// scheduled.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void showAndHideUnitReachTheNamedUnit() {
		final List<String> seen = new ArrayList<>();
		activity.addUnit("probe", new BaseUnit(activity, "probe") {
			@Override public void show() { seen.add("show"); }
			@Override public void hide() { seen.add("hide"); }
		});
		CoffeeActivity.ShowUnit("probe");
		CoffeeActivity.HideUnit("probe");
		CoffeeActivity.ShowUnit("none");
		// An unknown name is ignored without error.
		assertEquals("[show, hide]", seen.toString());
	}
}
