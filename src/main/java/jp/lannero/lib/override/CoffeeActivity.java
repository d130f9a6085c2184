/*
 * Provides the base cocos2d-x activity for a game, linking static entry points to Android services
 * and to pluggable "units" registered by name. onCreate makes the window fullscreen and runs
 * initCoffee, which builds the registries, lays a full-screen FrameLayout over the content, and
 * then hands off to the subclass through initCustom. Each lifecycle callback and activity result
 * is passed on to every non-null registered BaseUnit. Most static methods read the instance held
 * in mActivity and return a default when it is null, which is the case after onDestroy. The
 * subclass supplies initCustom, createAds, removeAds and doneUmp; the game side receives results
 * through the static native callbacks.
 */
package jp.lannero.lib.override;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.AchievementInterface;
import jp.lannero.lib.model.interfaces.AnalyticsInterface;
import jp.lannero.lib.model.interfaces.BannerAdInterface;
import jp.lannero.lib.model.interfaces.IconAdInterface;
import jp.lannero.lib.model.interfaces.InterstitialAdInterface;
import jp.lannero.lib.model.interfaces.LeaderBoardInterface;
import jp.lannero.lib.model.interfaces.PurchaseInterface;
import jp.lannero.lib.model.interfaces.RewardAdInterface;
import jp.lannero.lib.model.interfaces.WallAdInterface;
import jp.lannero.lib.util.LocalNotificationReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class CoffeeActivity extends Cocos2dxActivity {
	
	/**
	 * Holds the one live instance that the static entry points work through; initCoffee sets it
	 * and onDestroy clears it.
	 */
	protected static CoffeeActivity	mActivity = null;

	/**
	 * Created in initCoffee from the thread that runs onCreate, so it is bound to that thread's
	 * looper and posts work to the UI thread.
	 */
	protected Handler				mHandler = null;
	/**
	 * The arguments of the last setDisplay call are kept here.
	 */
	private int						designWidth = 0;
	private int						designHeight = 0;
	private int						screenMode = 0;
	private boolean					tabletMode = false;
	/**
	 * setDisplay compares mode with >=, so the order of these values matters. INCH_4 widens the
	 * game area on long screens up to a 1.775 ratio, and FLEXIBLE also does that and then lifts
	 * the cap.
	 */
	protected final int				SCREEN_MODE_INCH_3_5	= 0;
	protected final int				SCREEN_MODE_INCH_4		= 1;
	protected final int				SCREEN_MODE_FLEXIBLE	= 2;
	/**
	 * screenWidth and screenHeight hold the view size in pixels; displayWidth and displayHeight
	 * hold the scaled game area; the margins are the offsets that centre that area. setDisplay
	 * fills all of them.
	 */
	protected float					screenWidth = 0.0f;
	protected float					screenHeight = 0.0f;
	protected float					displayWidth = 0.0f;
	protected float					displayHeight = 0.0f;
	protected float					marginWidth = 0.0f;
	protected float					marginHeight = 0.0f;
	/**
	 * Pixels per design unit, as computed by setDisplay; getScaledWidth multiplies by it.
	 */
	protected float					scaleMaster = 1.0f;
	protected float					density = 1.0f;
	protected boolean				isLongScreen = false;
	protected boolean				isSuperLongScreen = false;
	protected boolean				isTablet = false;

	protected FrameLayout			mainLayout = null;

	private ImageView				splashView = null;

	/**
	 * Units keyed by name. Because it is a HashMap, units receive lifecycle calls in no fixed
	 * order, and null values are skipped.
	 */
	protected Map<String, BaseUnit>	unitList = null;

	/**
	 * Records the banner visibility last asked for through ShowBannerAd and HideBannerAd, keyed by
	 * unit name.
	 */
	protected Map<String, Boolean> 		adsShowFlagList = null;
	
	/**
	 * Typed shortcuts to special units. Each one is also registered in unitList by its setX
	 * method, so it still receives lifecycle calls.
	 */
	protected LeaderBoardInterface		leaderBoardUnit = null;
	protected AchievementInterface		achievementUnit = null;
	protected PurchaseInterface			purchaseUnit = null;
	protected AnalyticsInterface		analyticsUnit = null;

	private String						clipboardLabel = "";
	/**
	 * The runnable in CopyToClipboard reads this field when it runs, so if several calls queue up,
	 * the text of the latest call is the one copied.
	 */
	private String						clipboardText = "";

	/**
	 * Maps an incentive name to a map of request code to incentive amount. onActivityResult
	 * removes an entry once it has paid that entry out.
	 */
	private Map<String, Map<Integer, Integer>> incentiveMap = null;

	/**
	 * checkUmpImpl assigns this; it stays null until then, so canRequestAds and IsCustomUMP return
	 * false.
	 */
	private ConsentInformation			consentInformation = null;
	/**
	 * Makes sure doneUmp runs at most once through checkUmpImplDone for this instance; nothing
	 * resets it.
	 */
	private final AtomicBoolean			isDoneUmpCalled = new AtomicBoolean(false);

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("onCreate()");
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before initCoffee adds any views.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs after super.onCreate, so mainLayout is added with addContentView on top of whatever
		// content the superclass set up.
		initCoffee();
	}
	
	@Override
	public void onStart() {
		System.out.println("onStart()");
		super.onStart();
		// Units start after the superclass has started; in onPause and onStop the units are
		// notified before super, which mirrors this order.
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.start();
			}
		}
	}

	@Override
	protected void onPause() {
		System.out.println("onPause()");
		// Units pause while the activity is still fully resumed, before super.onPause runs.
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.pause();
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume()");
		super.onResume();
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.resume();
			}
		}
	}
	
	@Override
	protected void onStop() {
		System.out.println("onStop()");
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.stop();
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy()");
		// Each unit is destroyed before the references are cleared, and the map itself is dropped
		// so that later addUnit or getUnit calls become no-ops.
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.destroy();
			}
			unitList = null;
		}
		// When this is cleared, the static entry points that check mActivity return their defaults
		// from now on.
		mActivity					= null;
		mHandler					= null;
		splashView					= null;
		adsShowFlagList				= null;
		leaderBoardUnit				= null;
		achievementUnit				= null;
		purchaseUnit				= null;
		analyticsUnit				= null;
		incentiveMap				= null;
		mainLayout					= null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult(" + requestCode + "," + resultCode + ")");
		// Incentives are paid only for RESULT_OK. Other results leave the entries registered, so a
		// later matching result can still pay them. For example, if "bonus" is registered as {c:1}
		// and a result arrives with code c and RESULT_OK, the entry is removed and
		// giveIncentive("bonus", 1) is called. If several names share code c, each of them is paid
		// once.
		if(resultCode == Activity.RESULT_OK && incentiveMap != null && !incentiveMap.isEmpty()) {
			Iterator<String> itr = incentiveMap.keySet().iterator();
			while(itr.hasNext()) {
				String	name = itr.next();
				Map<Integer, Integer> data_map = incentiveMap.get(name);
				for(Integer key : data_map.keySet()) {
					if(key == requestCode) {
						// Removing through the iterator keeps the outer iteration valid. The break
						// then leaves the inner loop over the map that was just detached.
						itr.remove();
						giveIncentive(name, data_map.get(key));
						break;
					}
				}
			}
		}
		
		// Every unit receives every result, whatever the request code and whether or not an
		// incentive matched it.
		if(unitList != null) {
			for(BaseUnit unit : unitList.values()) {
				if(unit == null) continue;
				unit.activityResult(requestCode, resultCode, data);
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void initCoffee() {
		// Resets all shared state so that a recreated activity starts with empty registries and no
		// special units.
		mActivity					= this;
		mHandler					= new Handler();
		splashView					= null;
		unitList					= new HashMap<String, BaseUnit>();
		adsShowFlagList				= new HashMap<String, Boolean>();
		leaderBoardUnit				= null;
		achievementUnit				= null;
		purchaseUnit				= null;
		analyticsUnit				= null;
		incentiveMap				= new HashMap<String, Map<Integer, Integer>>();
		clipboardLabel = "";
		clipboardText = "";
		consentInformation			= null;

		// A full-screen overlay for splash images and any views that units add through
		// getMainLayout.
		mainLayout					= new FrameLayout(this);
		FrameLayout.LayoutParams	flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addContentView(mainLayout, flp);
		
		// Called last, so the subclass can already rely on mHandler, the registries and
		// mainLayout.
		initCustom();
	}
	
	/**
	 * Fits the design resolution to the screen. The screen aspect (long side over short side) is
	 * compared with the design ratio. If the screen is longer, the short side fills the screen and
	 * the long side may grow according to mode. Otherwise the long side fills the screen and the
	 * short side is letterboxed, unless tablet stretches it. For example, a 640x960 design in
	 * INCH_4 mode on a 1080x1920 screen gives aspect 1.778, game_long min(1137.8, 1136) = 1136,
	 * scale 1.6875, a 1080x1917 display area and margins of 0 x 1.5.
	 */
	protected void setDisplay(int design_w, int design_h, int mode, boolean tablet) {
		designWidth = design_w;
		designHeight = design_h;
		screenMode = mode;
		tabletMode = tablet;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		density = dm.density;

		float	disp_w = 0.0f;
		float	disp_h = 0.0f;
		// The GL view's size is used when it is available. If the view has not been laid out yet
		// and reports 0, the display size is used instead.
		Cocos2dxGLSurfaceView	cview = getGLSurfaceView();
		if(cview != null) {
			disp_w = cview.getWidth();
			disp_h = cview.getHeight();
		}
		if(disp_w == 0 || disp_h == 0) {
			disp_w = display.getWidth();
			disp_h = display.getHeight();
		}
		// The orientation comes from the design size alone; a square design counts as portrait.
		boolean landscape = (design_w > design_h)? true: false;
		float	screen_short = (landscape)? disp_h: disp_w;
		float	screen_long = (landscape)? disp_w: disp_h;
		float	aspect = screen_long / screen_short;
		float	game_short = (landscape)? design_h: design_w;
		float	game_long = (landscape)? design_w: design_h;
		float	game_ratio = game_long / game_short;
		float	scale = 0.0f;
		// These locals hide the fields of the same name until they are copied back after the
		// margins are computed.
		boolean	isLongScreen = false;
		boolean	isSuperLongScreen = false;
		if(aspect > game_ratio) {
			if(mode >= SCREEN_MODE_INCH_4) {
				if(aspect >= 1.775f) isLongScreen = true;
				float	temp = game_short * aspect;
				float	max = game_short * 1.775f;
				game_long = (temp > max)? max: temp;
			}
			// FLEXIBLE sets game_long again with no cap, so the game area fills the whole long
			// side and the long-side margin becomes 0.
			if(mode >= SCREEN_MODE_FLEXIBLE) {
				game_long = game_short * aspect;
				if(aspect >= 2.0f) isSuperLongScreen = true;
			}
			scale = screen_short / game_short;
		} else {
			// With tablet on, the short side widens so the screen is filled without bars. For
			// example, a 640x960 design on 1536x2048 gives scale 2.133 and game_short 720, which
			// scales to 1536 with a zero margin; without tablet the side margins would be 85.3
			// each.
			if(tablet) game_short = game_long / aspect;
			scale = screen_long / game_long;
		}
		System.out.println("CoffeeActivity: screen(" + disp_w + "x" + disp_h + ") design(" + design_w + "x" + design_h
				+ ") game(" + ((landscape)? game_long: game_short) + "x" + ((landscape)? game_short: game_long)
				+ ") landscape=" + landscape + " longscreen=" + isLongScreen + " superlong=" + isSuperLongScreen
				+ " scale=" + scale);
		screenWidth = (landscape)? screen_long: screen_short;
		screenHeight = (landscape)? screen_short: screen_long;
		game_long *= scale;
		game_short *= scale;
		float	marginw = (landscape)? (screen_long - game_long) / 2.0f: (screen_short - game_short) / 2.0f;
		float	marginh = (landscape)? (screen_short - game_short) / 2.0f: (screen_long - game_long) / 2.0f;
		if(isSuperLongScreen) {
			// On screens with an aspect of at least 2.0 in FLEXIBLE mode, marginHeight gains a
			// further 50 design units, scaled to pixels.
			marginh += (50.0f * scale);
		}
		displayWidth = (landscape)? game_long: game_short;
		displayHeight = (landscape)? game_short: game_long;
		marginWidth = marginw;
		marginHeight = marginh;
		scaleMaster = scale;
		this.isLongScreen = isLongScreen;
		this.isSuperLongScreen = isSuperLongScreen;
		
		// This is based only on the system screen-size class (XLARGE on API level HONEYCOMB or
		// later), regardless of the tablet argument.
		isTablet = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE));
		System.out.println("CoffeeActivity: display(" + displayWidth + "x" + displayHeight + ") margin(" + marginWidth
				+ "x" + marginHeight + ") tablet=" + isTablet);
	}
	
	public Handler getHandler() {
		return mHandler;
	}
	
	public float getScaledWidth(float width) {
		return width * scaleMaster;
	}
	
	public FrameLayout getMainLayout() {
		return mainLayout;
	}
	
	public float getMarginWidth() {
		return marginWidth;
	}
	
	public float getMarginHeight() {
		return marginHeight;
	}
	
	/**
	 * A name that is already registered is replaced; a null unit can be stored, and the lifecycle
	 * loops skip it.
	 */
	public void addUnit(String unit_name, BaseUnit unit) {
		if(unitList == null) return;
		unitList.put(unit_name, unit);
	}
	
	public void removeUnit(String unit_name) {
		if(unitList == null) return;
		unitList.remove(unit_name);
	}
	
	public boolean isContainsUnit(String unit_name) {
		if(unitList == null) return false;
		return unitList.containsKey(unit_name);
	}
	
	/**
	 * Returns null both for an unknown name and for a name registered with a null unit.
	 */
	public BaseUnit getUnit(String unit_name) {
		if(unitList == null) return null;
		if(!isContainsUnit(unit_name)) return null;
		return unitList.get(unit_name);
	}

	protected void setLeaderBoard(String name, LeaderBoardInterface leaderboard) {
		// The argument must also be a BaseUnit, or this cast throws ClassCastException.
		addUnit(name, (BaseUnit)leaderboard);
		leaderBoardUnit = leaderboard;
	}

	protected void setAchievement(String name, AchievementInterface achievement) {
		addUnit(name, (BaseUnit)achievement);
		achievementUnit = achievement;
	}
	
	protected void setPurchase(String name, PurchaseInterface purchase) {
		addUnit(name, (BaseUnit)purchase);
		purchaseUnit = purchase;
	}

	protected void setAnalytics(String name, AnalyticsInterface analytics) {
		addUnit(name, (BaseUnit)analytics);
		analyticsUnit = analytics;
	}

	/**
	 * The image is layered over mainLayout at full size; splashView keeps only the most recent
	 * view, which HideSplash later removes.
	 */
	protected void showSplash(int resid) {
		if(mainLayout == null) return;
		splashView = new ImageView(this);
		splashView.setImageResource(resid);
		mainLayout.addView(splashView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static native void closeRewardedAds(String name);
	/**
	 * Implemented in native code. In this class giveIncentive is called only from
	 * onActivityResult; the other callbacks are declared for units to call.
	 */
	public static native void successRewardedAds(String name);
	public static native void successPurchase(String product_id);
	public static native void failedPurchase(String product_id);
	private static native void giveIncentive(String name, int incentive);
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetDisplay(int design_w, int design_h, int mode, boolean tablet) {
		mActivity.setDisplay(design_w, design_h, mode, tablet);
	}
	public static void HideSplash() {
		if(mActivity == null) return;
		// The view change is posted to the UI thread, and the checks run inside the runnable
		// because the splash may already be gone when it executes.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mActivity.mainLayout != null && mActivity.splashView != null) {
					mActivity.mainLayout.removeView(mActivity.splashView);
					mActivity.splashView = null;
				}
			}
		});
	}
	public static String GetLanguage() {
		// Falls back to "en" when no activity exists; otherwise returns the language code of the
		// current configuration's locale.
		if(mActivity == null) return "en";
		return mActivity.getResources().getConfiguration().locale.getLanguage();
	}
	public static String GetModelName() {
		return Build.MODEL;
	}
	public static String GetOSVersion() {
		return Build.VERSION.RELEASE;
	}
	public static boolean IsNetworked() {
		if(mActivity == null) return false;
		ConnectivityManager	cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm != null) {
			NetworkInfo	ni = cm.getActiveNetworkInfo();
			return (ni != null && ni.isConnected())? true: false;
		}
		
		// If the connectivity service cannot be obtained, the method assumes a connection is
		// present.
		return true;
	}
	public static void OpenURL(String url) {
		if(mActivity == null) return;
		// A URL that no app can handle makes startActivity throw, and the exception is swallowed.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mActivity.startActivity(intent);
		} catch(Exception e) {
		}
	}
	public static boolean IsInstalled(String package_name) {
		if(mActivity == null) return false;
		// An empty name reports false without a lookup; an unknown package throws
		// NameNotFoundException, which leaves flag false.
		if(package_name.equals("")) return false;
		boolean	flag = false;
		try {
			mActivity.getPackageManager().getApplicationInfo(package_name, PackageManager.GET_META_DATA);
			flag = true;
		} catch(PackageManager.NameNotFoundException e) {
		}
		return flag;
		
	}
	public static void ExecApp(String package_name) {
		if(mActivity == null) return;
		if(package_name.equals("")) return;
		try {
			// getLaunchIntentForPackage gives no intent for a package it cannot launch; the failed
			// start that follows is caught and ignored.
			Intent	intent = mActivity.getPackageManager().getLaunchIntentForPackage(package_name);
			mActivity.startActivity(intent);
		} catch(Exception e) {
		}
	}

	public static void CopyToClipboard(String label, String text) {
		if(mActivity == null) return;
		mActivity.clipboardLabel = label;
		mActivity.clipboardText = text;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the legacy text ClipboardManager, which takes plain text with no label.
				ClipboardManager cm = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(mActivity.clipboardText);
			}
		});
	}
	
	public static void HideGooglePlusButton() {
	}
	public static void ShowGooglePlusButton() {
	}
	
	public static void KeepScreenOn() {
		if(mActivity == null) return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Window flags are changed on the UI thread; KeepScreenOff clears the same flag.
				mActivity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	public static void KeepScreenOff() {
		if(mActivity == null) return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
	
	public static void SendTwitter(String text) {
		if(mActivity == null) return;
		try {
			// Not bound to any package, so the system decides which app receives the text.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, text);
			mActivity.startActivity(i);
		} catch (Exception e) {
		}
	}
	
	public static void SendTwitterWithResult(String text, String name) {
		if(mActivity == null) return;
		// The name's hashCode without its sign bit (a negative request code gets no result) is used
		// as the request code that onActivityResult matches against
		// incentiveMap; two names with equal hashes map to the same code. An empty name still
		// launches the share but registers no incentive.
		int request_code = name.hashCode() & 0x7fffffff;
		// Registering the same name again replaces its earlier entry, and the payout stays fixed
		// at 1.
		if(!name.equals("") && mActivity.incentiveMap != null) {
			Map<Integer, Integer> data_map = new HashMap<Integer, Integer>();
			data_map.put(request_code, 1);
			mActivity.incentiveMap.put(name, data_map);
		}
		try {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			// Limited to that one package. If it is not installed, startActivityForResult throws
			// and the exception is swallowed, but the incentive entry stays registered.
			i.setPackage("com.twitter.android");
			i.putExtra(Intent.EXTRA_TEXT, text);
			mActivity.startActivityForResult(i, request_code);
		} catch (Exception e) {
		}
	}
	
	public static void SendTwitterWithImage(String text, String file_path, String name) {
		if(mActivity == null) return;
		int request_code = name.hashCode() & 0x7fffffff;
		if(!name.equals("") && mActivity.incentiveMap != null) {
			Map<Integer, Integer> data_map = new HashMap<Integer, Integer>();
			data_map.put(request_code, 1);
			mActivity.incentiveMap.put(name, data_map);
		}
		try {
			File f = new File(file_path);
			// Makes the file world-readable for the file URI used before Android N.
			f.setReadable(true, false);
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/png");
			i.setPackage("com.twitter.android");
			i.putExtra(Intent.EXTRA_TEXT, text);
			// From Android N on, a content URI comes from FileProvider under the authority
			// packageName + ".fileprovider"; a path that the provider does not cover throws and is
			// caught.
			i.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", f) : Uri.fromFile(f));
			// Lets the receiving app read the content URI.
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			mActivity.startActivityForResult(i, request_code);
		} catch (Exception e) {
		}
	}
	
	public static void SendFacebook(String text) {
		if(mActivity == null) return;
		try {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, text);
			mActivity.startActivity(i);
		} catch (Exception e) {
		}
	}
	
	public static void SendLine(String text) {
		if(mActivity == null) return;
		try {
			String url = "line://msg/text/" + URLEncoder.encode(text, "UTF-8");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			mActivity.startActivity(intent);
		} catch(Exception e) {
		}
	}
	
	public static void SendLineWithImage(String file_path) {
		if(mActivity == null) return;
		try {
			File f = new File(file_path);
			f.setReadable(true, false);
			
			// The file path is appended to the URI without encoding.
			String url = "line://msg/image/" + file_path;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			mActivity.startActivity(intent);
		} catch(Exception e) {
		}
	}

	public static void ShareWithText(String text) {
		if(mActivity == null) return;
		try {
			Intent	intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// A chooser titled "Share to" is always shown instead of the default handler.
			mActivity.startActivity(Intent.createChooser(intent, "Share to"));
		} catch(Exception e) {
		}
	}

	public static void ShareWithImage(String text, String filename) {
		if(mActivity == null) return;
		try {
			Uri	uri = null;
			// Android N and later get a FileProvider content URI; older versions get a file URI to
			// a world-readable file.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File file = new File(filename);
				uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
			} else {
				File file = new File(filename);
				file.setReadable(true, false);
				uri = Uri.fromFile(file);
			}
			if(uri == null) return;
			
			Intent	intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			mActivity.startActivity(Intent.createChooser(intent, "Share to"));
		} catch(Exception e) {
		}
	}

	public static void ShowReviewAlert() {
	}
	public static void TerminateApp() {
	}
	
	/**
	 * Schedules a broadcast for time seconds from now on the wall clock (RTC_WAKEUP), so time 3600
	 * fires one hour later. tag is the PendingIntent request code, so registering again with the
	 * same tag replaces both the alarm and its message. An empty message schedules nothing.
	 */
	public static void RegistLocalPush(String message, int time, int tag) {
		if(mActivity == null) return;
		if(message.equals("")) return;
		try {
			PendingIntent pIntent = getPendingIntent(message, tag);
			if(pIntent == null) return;
			Calendar	calendar = Calendar.getInstance();
			if(calendar == null) return;
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, time);

			AlarmManager	am = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
			if(am != null) {
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
			}
		} catch(Exception e) {
		}
	}
	
	public static void RemoveLocalPush(int tag) {
		if(mActivity == null) return;
		try {
			AlarmManager	am = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
			if(am != null) {
				// PendingIntent matching ignores extras, so an intent with an empty message and
				// the same tag and action matches the registered alarm.
				PendingIntent pIntent = getPendingIntent("", tag);
				if(pIntent != null) {
					am.cancel(pIntent);
					pIntent.cancel();
				}
			}
			// 通知されたローカルプッシュの消去
			NotificationManager	nm = (NotificationManager)CoffeeActivity.mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			if(nm != null) {
				// Removes a posted notification whose id equals tag.
				nm.cancel(tag);
			}
		} catch(Exception e) {
		}
	}
	
	public static void RemoveLocalPush(int start_tag, int end_tag) {
		if(mActivity == null) return;
		try {
			AlarmManager	am = (AlarmManager)mActivity.getSystemService(Context.ALARM_SERVICE);
			if(am != null) {
				// The range includes start_tag and excludes end_tag; when start_tag >= end_tag, no
				// alarms are cancelled.
				for(int tag=start_tag; tag<end_tag; tag++) {
					PendingIntent pIntent = getPendingIntent("", tag);
					if(pIntent != null) {
						am.cancel(pIntent);
						pIntent.cancel();
					}
				}
			}
			// 通知されたローカルプッシュの消去
			NotificationManager	nm = (NotificationManager)CoffeeActivity.mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			if(nm != null) {
				// This removes every notification the app has posted, not only those in the range.
				nm.cancelAll();
			}
		} catch(Exception e) {
		}
	}
	
	private static PendingIntent getPendingIntent(String message, int tag) {
		if(mActivity == null) return null;
		PendingIntent	pIntent = null;
		try {
			Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
			// The action is the package name with "ACTION_LOCAL_PUSH" appended directly, with no
			// separator. Registration and removal build it the same way, so their intents match.
			intent.setAction(mActivity.getPackageName() + "ACTION_LOCAL_PUSH");
			intent.putExtra("notification_id", tag);
			intent.putExtra("message", message);
			// FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent; the method
			// returns null if creation throws.
			pIntent = PendingIntent.getBroadcast(mActivity, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch(Exception e) {
		}
		return pIntent;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void CreateAds() {
		if(mActivity == null) return;
		// Passes the call to the subclass hook on the live instance.
		mActivity.createAds();
	}
	public static void RemoveAds() {
		if(mActivity == null) return;
		mActivity.removeAds();
	}
	
	/**
	 * Works for any registered unit through BaseUnit; an unknown name does nothing.
	 */
	public static void ShowUnit(String unit_name) {
		if(mActivity == null) return;
		BaseUnit unit = mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.show();
	}
	public static void HideUnit(String unit_name) {
		if(mActivity == null) return;
		BaseUnit unit = mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.hide();
	}
	
	/**
	 * Stores the latest requested state for unit_name. If a key is already stored with a null
	 * value, it is left unchanged.
	 */
	public void setAdsShowFlag(String unit_name, boolean showned) {
		if(adsShowFlagList.containsKey(unit_name)) {
			Boolean	flag = adsShowFlagList.get(unit_name);
			if(flag != null) {
				if(flag != showned) adsShowFlagList.put(unit_name, showned);
			}
		} else {
			adsShowFlagList.put(unit_name, showned);
		}
	}
	
	/**
	 * Unknown names and stored nulls count as not showing.
	 */
	public boolean isAdsShowing(String unit_name) {
		if(adsShowFlagList.containsKey(unit_name)) {
			Boolean	flag = adsShowFlagList.get(unit_name);
			if(flag != null) return flag;
		}
		return false;
	}
	
	public static void ShowBannerAd(String unit_name) {
		if(mActivity == null) return;
		// The flag is recorded before the lookup, so it is stored even when no unit with this name
		// is registered.
		mActivity.setAdsShowFlag(unit_name, true);
		// Throws ClassCastException if the registered unit does not implement BannerAdInterface; a
		// missing unit casts to null and returns.
		BannerAdInterface	unit = (BannerAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.showBannerAd();
	}
	public static void HideBannerAd(String unit_name) {
		if(mActivity == null) return;
		mActivity.setAdsShowFlag(unit_name, false);
		BannerAdInterface	unit = (BannerAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.hideBannerAd();
	}
	public static void ShowIconAd(String unit_name) {
		if(mActivity == null) return;
		// Icon ads, unlike banners, are not recorded in adsShowFlagList.
		IconAdInterface	unit = (IconAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.showIconAd();
	}
	public static void HideIconAd(String unit_name) {
		if(mActivity == null) return;
		IconAdInterface	unit = (IconAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.hideIconAd();
	}
	public static void ShowWallAd(String unit_name) {
		if(mActivity == null) return;
		WallAdInterface	unit = (WallAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.showWallAd();
	}
	public static void HideWallAd(String unit_name) {
		if(mActivity == null) return;
		WallAdInterface	unit = (WallAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.hideWallAd();
	}
	public static void ShowInterstitialAd(String unit_name) {
		if(mActivity == null) return;
		InterstitialAdInterface	unit = (InterstitialAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.showInterstitialAd();
	}
	public static boolean IsLoadedInterstitialAd(String unit_name) {
		if(mActivity == null) return false;
		InterstitialAdInterface	unit = (InterstitialAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return false;
		return unit.isLoadedInterstitialAd();
	}
	/**
	 * Only unit_name is used to find the unit; the unit is asked to show its reward ad.
	 */
	public static void ShowRewardAd(String unit_name, String ad_id) {
		if(mActivity == null) return;
		RewardAdInterface	unit = (RewardAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return;
		unit.showRewardAd();
	}
	public static boolean IsLoadedRewardAd(String unit_name, String ad_id) {
		if(mActivity == null) return false;
		RewardAdInterface	unit = (RewardAdInterface)mActivity.getUnit(unit_name);
		if(unit == null) return false;
		return unit.isLoadedRewardAd();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean IsLoginedLeaderBoard() {
		// Every leaderboard entry point does nothing, or returns false, until setLeaderBoard has
		// registered a unit.
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			return mActivity.leaderBoardUnit.isLoginedLeaderBoard();
		}
		return false;
	}
	public static void LoginLeaderBoard() {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.loginLeaderBoard();
		}
	}
	public static void ShowLeaderBoard(String LeaderBoardID) {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.showLeaderBoard(LeaderBoardID);
		}
	}
	public static void SendScore(String LeaderBoardID, int score) {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.sendScore(LeaderBoardID, score);
		}
	}
	public static void ResetScores() {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.resetScores();
		}
	}
	public static void AddScore(String LeaderBoardID, int score) {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.addScore(LeaderBoardID, score);
		}
	}
	public static void SendScores() {
		if(mActivity != null && mActivity.leaderBoardUnit != null) {
			mActivity.leaderBoardUnit.sendScores();
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean IsLoginedAchievement() {
		// The achievement entry points likewise depend on setAchievement having been called.
		if(mActivity != null && mActivity.achievementUnit != null) {
			return mActivity.achievementUnit.isLoginedAchievement();
		}
		return false;
	}
	public static void LoginAchievement() {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.loginAchievement();
		}
	}
	public static void ShowAchievement() {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.showAchievement();
		}
	}
	public static void SendAchievement(String AchievementID, int percent) {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.sendAchievement(AchievementID, percent);
		}
	}
	public static void ResetAchievements() {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.resetAchievements();
		}
	}
	public static void AddAchievements(String AchievementID, int percent) {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.addAchievements(AchievementID, percent);
		}
	}
	public static void SendAchievements() {
		if(mActivity != null && mActivity.achievementUnit != null) {
			mActivity.achievementUnit.sendAchievements();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void ShowPurchase(String product_id) {
		// The purchase entry points do nothing until setPurchase has been called.
		if(mActivity != null && mActivity.purchaseUnit != null) {
			mActivity.purchaseUnit.showPurchase(product_id);
		}
	}
	public static void CheckPurchase(String product_id) {
		if(mActivity != null && mActivity.purchaseUnit != null) {
			mActivity.purchaseUnit.checkPurchase(product_id);
		}
	}
	public static void RestorePurchase() {
		if(mActivity != null && mActivity.purchaseUnit != null) {
			mActivity.purchaseUnit.restorePurchase();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void SendScreen(String screenName) {
		// The analytics entry points do nothing until setAnalytics has been called.
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.sendScreen(screenName);
		}
	}
	public static void SendTrack(String category, String action, String label, int value) {
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.sendTrack(category, action, label, value);
		}
	}
	public static void DispatchTracking() {
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.dispatchTracking();
		}
	}
	public static void PauseDispatch() {
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.pauseDispatch();
		}
	}
	public static void ResumeDispatch() {
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.resumeDispatch();
		}
	}
	public static void SetDispatchInterval(int interval) {
		if(mActivity != null && mActivity.analyticsUnit != null) {
			mActivity.analyticsUnit.setDispatchInterval(interval);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean canRequestAds() {
		// Returns false until checkUmpImpl has fetched the consent information.
		if(consentInformation == null) return false;
		return consentInformation.canRequestAds();
	}

	private void checkUmpImpl(boolean test_mode, boolean reset, String test_device_id) {
		ConsentRequestParameters	params = new ConsentRequestParameters.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();
		// In test mode the parameters are rebuilt to simulate the EEA region for the given hashed
		// test device id.
		if(test_mode) {
			ConsentDebugSettings	debugSettings = new ConsentDebugSettings.Builder(this)
					.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
					.addTestDeviceHashedId(test_device_id)
					.build();
			params = new ConsentRequestParameters.Builder()
					.setTagForUnderAgeOfConsent(false)
					.setConsentDebugSettings(debugSettings)
					.build();
		}
		consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
		// Stored consent is cleared only when test mode is on as well as reset.
		if(test_mode && reset) {
			consentInformation.reset();
		}
		// The update runs asynchronously. On success, the form is shown only if it is required,
		// and doneUmp follows only when there is no form error and ads may be requested; request
		// errors are ignored, so doneUmp is not called.
		consentInformation.requestConsentInfoUpdate(mActivity, params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(mActivity, formError -> {
					if(formError != null) return;
					if(consentInformation.canRequestAds()) {
						checkUmpImplDone();
					}
				}),
				requestError -> {
				});
		// consent may already be available from a previous session
		if(consentInformation.canRequestAds()) {
			checkUmpImplDone();
		}
	}

	// doneUmp() runs only once, whichever path reports consent first
	private void checkUmpImplDone() {
		// getAndSet makes the check and the mark a single atomic step, so a second CheckUMP call
		// on the same instance does not run doneUmp again.
		if(isDoneUmpCalled.getAndSet(true)) return;
		doneUmp();
	}

	public static void CheckUMP() {
		if(mActivity == null) return;
		// The normal path, without debug settings or reset.
		mActivity.checkUmpImpl(false, false, null);
	}

	public static boolean IsCustomUMP() {
		if(mActivity == null) return false;
		ConsentInformation	info = mActivity.consentInformation;
		if(info == null) return false;
		// True only when the consent SDK reports that a privacy options entry point is required.
		return info.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	public static void CustomUMP() {
		if(!IsCustomUMP()) return;
		// Calls doneUmp directly once the form closes without error, bypassing isDoneUmpCalled, so
		// it can run again.
		UserMessagingPlatform.showPrivacyOptionsForm(mActivity, formError -> {
			if(formError != null) return;
			mActivity.doneUmp();
		});
	}

	public void checkUmpWithTestMode(boolean reset, String test_device_id) {
		// reset takes effect only here, because checkUmpImpl honours it only in test mode.
		checkUmpImpl(true, reset, test_device_id);
	}
	
	
	/**
	 * Hooks for subclasses. initCustom runs at the end of initCoffee during onCreate, createAds
	 * and removeAds are reached through the static entry points, and doneUmp runs once consent
	 * allows ads.
	 */
	protected abstract void initCustom();
	protected abstract void createAds();
	protected abstract void removeAds();
	protected abstract void doneUmp();
}
