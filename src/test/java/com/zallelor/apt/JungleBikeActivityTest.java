/*
 * Drives JungleBikeActivity under Robolectric the way the game would, through the callback the
 * activity handed to the game, and checks the results in views, started intents and the log. Each
 * test starts from a fresh activity built in launch. The ad, analytics and GL classes it runs
 * against answer at once and write what they are asked to the log, so count and logged are how
 * most outcomes are checked. Message keys 1 to 6 each map to one action, and any other key is only
 * logged.
 */
package com.zallelor.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.boontaran.games.junglebike.GameCallback;
import com.boontaran.games.junglebike.JungleBike;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	/**
	 * The activity's own log tag, used to find the lines it writes.
	 */
	private static final String TAG = "JungleBikeActivity";

	private ActivityController<JungleBikeActivity> controller;
	private JungleBikeActivity activity;
	/**
	 * All three are set anew by launch before each test; calls on game reach the activity just as
	 * the game's own calls would.
	 */
	private GameCallback game;

	@Before
	public void launch() {
		// setup runs create, start, postCreate, resume and visible, so the views exist and one
		// Chartboost onStart is already logged.
		controller = Robolectric.buildActivity(JungleBikeActivity.class).setup();
		activity = controller.get();
		game = ((JungleBike) activity.getApplicationListener()).callback;
	}

	@Test
	public void launchShowsTheGameAndAHiddenBannerContainer() {
		assertNotNull(game);
		ViewGroup mainView = (ViewGroup) banner().getParent();
		// Two children: the libGDX view at index 0 and the banner at index 1, the layout that
		// banner() relies on.
		assertEquals(2, mainView.getChildCount());
		assertEquals(((AndroidGraphics) activity.getGraphics()).getView(), mainView.getChildAt(0));
		assertEquals(View.GONE, banner().getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The logged id is whatever startWithAppId last stored, here the placeholder app id.
		assertTrue(logged("Chartboost", "onCreate YOUR_CHARTBOOST_APP_ID"));
	}

	@Test
	public void eachStartTellsChartboostAndTheLifecycleEnds() {
		// setup already started the activity once and restart leads to a second start, so exactly
		// two onStart lines are expected.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(2, count("Chartboost", "onStart YOUR_CHARTBOOST_APP_ID"));
	}

	@Test
	public void keysOneAndTwoShowAndHideTheBanner() {
		game.sendMessage(1);
		assertEquals(View.VISIBLE, banner().getVisibility());
		game.sendMessage(2);
		assertEquals(View.GONE, banner().getVisibility());
	}

	@Test
	public void interstitialIsRequestedOnceAndShownOnceLoaded() throws Exception {
		game.sendMessage(3);
		// Two requests before the background work finishes still lead to a single init, as counted
		// below.
		game.sendMessage(3);
		waitForBackground();
		// The load has not been answered yet, so this show is skipped.
		game.sendMessage(4);
		assertTrue(logged(TAG, "... not loaded yet, skip it"));
		// Runs what was posted to the main thread; after this the test expects the interstitial to
		// count as loaded.
		shadowOf(Looper.getMainLooper()).idle();
		game.sendMessage(4);
		assertEquals(1, count(TAG, "init Interstitial"));
		// InterstitialAd.show logs its unit id and clears its loaded flag, so one line means one
		// show.
		assertEquals(1, count("InterstitialAd", "show YOUR_ADMOB_INTERSTITIAL_ID"));

		// The show used the ad up, so a new request creates a second interstitial.
		game.sendMessage(3);
		waitForBackground();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, count(TAG, "init Interstitial"));
	}

	@Test
	public void failedInterstitialLoadTurnsToAdBuddizWhichIsOff() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, AdListener.answer fails with code 2 instead of loading.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		game.sendMessage(3);
		waitForBackground();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(TAG, "interstitial failed, code = 2"));

		// The fallback goes to AdBuddiz, which caches only once a publisher key is set; nothing is
		// shown and no second interstitial is created.
		game.sendMessage(3);
		game.sendMessage(4);
		assertTrue(logged(TAG, "loadFullAds adbuddiz"));
		assertEquals(1, count(TAG, "init Interstitial"));
		assertFalse(logged(TAG, "show interstitials"));
	}

	@Test
	public void keyFiveOpensTheStorePage() {
		game.sendMessage(5);
		// getNextStartedActivity removes the intent it returns, so later checks see only later
		// starts.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("market://details?id=com.zallelor.apt"), started.getData());

		// With checkActivities on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which the activity is expected to catch and log.
		shadowOf(activity.getApplication()).checkActivities(true);
		game.sendMessage(5);
		assertTrue(logged(TAG, "no app opens the store page"));
	}

	@Test
	public void keySixSharesThroughTheMatchingApp() {
		game.sendMessage(6);
		// No app handles a text/plain send yet, so nothing starts, but the share is still tracked.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(logged("Tracker", "label=fb_share"));

		// Registered apps accumulate, so this one stays when the second is added below.
		installShareApp("com.example.mail");
		game.sendMessage(6);
		Intent plain = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", plain.getStringExtra(Intent.EXTRA_TITLE));
		// Without the matching package installed, the chooser wraps a send intent with no package
		// set.
		assertNull(((Intent) plain.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

		installShareApp("com.facebook.katana");
		game.sendMessage(6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Once that package is installed, the send intent is pinned to it and no other apps are
		// offered first.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", target.getPackage());
		assertEquals("Jungle Hill Climb", target.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zallelor.apt"));
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	@Test
	public void eventsAndScreensReachTheTracker() {
		game.sendEvent("level_done");
		// Tracker logs the whole hit map, so each key=value pair can be found by substring.
		assertTrue(logged("Tracker", "label=level_done"));
		assertTrue(logged("Tracker", "category=game"));
		game.trackScreen("menu");
		// The screen name is the one set on the tracker when the hit is logged.
		assertTrue(logged("Tracker", "screen=menu"));
		assertTrue(logged("Tracker", "type=screenview"));
	}

	@Test
	public void anotherKeyIsOnlyLogged() {
		// 9 maps to no action: only the generic log line appears, nothing starts and the banner
		// stays hidden.
		game.sendMessage(9);
		assertTrue(logged(TAG, "sendMessage : 9"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.GONE, banner().getVisibility());
	}

	private View banner() {
		// The first child of android.R.id.content is the main layout built at launch.
		ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return mainView.getChildAt(1);
	}

	private void installShareApp(String packageName) {
		// Answers package manager queries for an ACTION_SEND text/plain intent with this package,
		// the way an installed share app would.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, info);
	}

	/** AsyncTask runs doInBackground on a real thread: this waits until the tasks before it are done. */
	private void waitForBackground() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		// SERIAL_EXECUTOR runs one task at a time in submission order, and AsyncTask.execute uses
		// it by default; work sent to another executor would not be waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get();
	}

	private long count(String tag, String message) {
		// Matches by substring over every line logged under the tag in this test; Robolectric
		// clears the log between tests.
		return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(message)).count();
	}

	private boolean logged(String tag, String message) {
		return count(tag, message) > 0;
	}
}
