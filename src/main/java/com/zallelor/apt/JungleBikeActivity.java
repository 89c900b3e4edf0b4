/*
 * Hosts the libGDX game in a fullscreen Android activity and carries out the game's requests for
 * banners, full-screen ads, the store page, sharing and analytics. The game reaches the activity
 * only through the callback, whose numeric keys select an action. Full-screen ads follow a
 * load-then-show order: key 3 prepares an ad and key 4 shows it only once it has loaded. Shared
 * flags pick the ad network: a failed interstitial load moves later loads and shows to AdBuddiz,
 * and a failed AdBuddiz show moves them back. The banner sits in a bottom-centred container that
 * stays hidden until the game asks for it.
 */
package com.zallelor.apt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.boontaran.games.junglebike.GameCallback;
import com.boontaran.games.junglebike.JungleBike;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import java.util.ArrayList;
import java.util.List;

public class JungleBikeActivity extends AndroidApplication {
	private static final String TAG = "JungleBikeActivity";

	/**
	 * Guards loadAdmobInterstitial so one request is outstanding at a time; it is cleared after a
	 * successful show or a failed load, which lets the next key 3 request again.
	 */
	private boolean interstitialHasInited = false;
	/**
	 * When false, loadAdmobInterstitial still sets the guard but starts no task.
	 */
	private boolean enableAdmobInterstitials;

	/**
	 * Chooses the network used by loadFullAds and showFullAds: set true by a failed interstitial
	 * load, false by a failed AdBuddiz show and at the end of onCreate.
	 */
	private boolean useAdbuddiz = false;
	/**
	 * When false, both AdBuddiz methods do nothing, even if useAdbuddiz is true.
	 */
	private boolean enableAdbuddiz;

	private RelativeLayout.LayoutParams bannerParams;
	/**
	 * Visibility is toggled on this container rather than on the AdView, so show and hide work
	 * whether or not a banner has loaded.
	 */
	private ViewGroup bannerContainer;

	/**
	 * Stays null unless analytics is set up in onCreate; sendEvent and trackScreen then only log.
	 */
	private Tracker tracker;
	private RelativeLayout mainView;
	/**
	 * Assigned in AdmobBannerTask.onPostExecute before the listener is attached, so bannerListener
	 * can read it.
	 */
	private AdView bannerView;
	/**
	 * Created once by the first AdmobInterstitialsTask and reused by every later load.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hide the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView below, because Android rejects
		// window features once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainView = new RelativeLayout(this);
		setContentView(mainView);

		// The game view is added first so the banner container added later is drawn on top of it.
		View gameView = initializeForView(new JungleBike(callback));
		mainView.addView(gameView);

		// Chartboost is started here and told about onStart in the activity's onStart.
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.onCreate(this);

		/**
		 * bannerContainer is parent, we added all to this
		 */
		bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer, bannerParams);
		// Kept hidden even after a banner loads, until the game sends key 1.
		bannerContainer.setVisibility(View.GONE);

		// banner
		if (!"".equals("") && "" != null) {
			new AdmobBannerTask().execute();
		}
		// analytics
		if (!"YOUR_GA_TRACKING_ID".equals("") && "YOUR_GA_TRACKING_ID" != null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
		}

		// admob interstitial
		if (!"YOUR_ADMOB_INTERSTITIAL_ID".equals("") && "YOUR_ADMOB_INTERSTITIAL_ID" != null) {
			enableAdmobInterstitials = true;
		} else {
			enableAdmobInterstitials = false;
		}

		if (!"".equals("") && "" != null) {
			enableAdbuddiz = true;
			// Key and delegate are set here, before loadAdbuddiz can call cacheAds.
			AdBuddiz.setPublisherKey("");
			AdBuddiz.setDelegate(adbuddizListener);

		} else {
			enableAdbuddiz = false;
		}

		// Interstitials are tried first; AdBuddiz is used only after an interstitial load fails.
		useAdbuddiz = false;
	}

	/**
	 * Field initializers run during construction, before onCreate, so this is non-null when passed
	 * to JungleBike.
	 */
	private GameCallback callback = new GameCallback() {

		@Override
		public void sendMessage(int key) {
			Gdx.app.log(TAG, "sendMessage : " + key);
			// Keys are 1 show banner, 2 hide banner, 3 load interstitial, 4 show interstitial, 5
			// store page, 6 and 7 share. Any other key is only logged. Work on views and ads is
			// posted to the UI thread.
			if (key == 1) {
				// show banner
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showBanner();

					}
				});

			} else if (key == 2) {
				// hide banner
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						hideBanner();
					}
				});

			} else if (key == 3) {
				// load full screen ads
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadFullAds();
					}
				});

			} else if (key == 4) {
				// show full screen ads
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showFullAds();
					}
				});

			} else if (key == 5) {
				// open the store page
				Uri marketUri = Uri.parse("market://details?id=com.zallelor.apt");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				// With no app able to open the market link, startActivity throws; catching it
				// keeps the callback from crashing the game.
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Gdx.app.log(TAG, "no app opens the store page");
				}

			} else if (key == 6) {

				// Offers only apps whose package or activity name contains "face", then records
				// the share as an analytics event.
				shareApp("face");
				sendEvent("fb_share");

			} else if (key == 7) {

				shareApp("twitter");
				sendEvent("twitter_share");

			}
		}

		@Override
		public void sendEvent(String event) {
			Gdx.app.log("JunhgleBikeActivity", "sendEvent = " + event);
			if (tracker != null) {
				// Category and action are fixed, so events differ only by the label passed in by
				// the game.
				tracker.send(new HitBuilders.EventBuilder().setCategory("game").setAction("event").setLabel(event).build());
			}

		}

		@Override
		public void trackScreen(String screenName) {
			Gdx.app.log("JunhgleBikeActivity", "trackScreen = " + screenName);
			if (tracker != null) {
				// The screen name is stored on the tracker, so this hit and later hits carry it.
				tracker.setScreenName(screenName);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}

		}
	};

	/**
	 * Chooser over every app that takes plain text; used when the filtered share finds no match.
	 */
	private void shareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareTitle = "Jungle Hill Climb";
		String shareBody = "Check out this great game : ";
		String body = shareBody + "https://play.google.com/store/apps/details?id=com.zallelor.apt";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Builds one text-share intent per matching app, each bound to that app's package.
	 */
	private void shareApp(String nameApp) {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
		// If no app handles text sharing, nothing is started and no fallback runs.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				targetedShare.setType("text/plain");

				String shareTitle = "Jungle Hill Climb";
				String shareBody = "Check out this great game : ";
				String body = shareBody + "https://play.google.com/store/apps/details?id=com.zallelor.apt";

				// Only the app names are lower-cased, so nameApp must already be lower case to
				// match.
				if (info.activityInfo.packageName.toLowerCase().contains(nameApp)
						|| info.activityInfo.name.toLowerCase().contains(nameApp)) {
					targetedShare.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					targetedShare.putExtra(Intent.EXTRA_TEXT, body);
					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}
			}
			if (targetedShareIntents.size() == 0) {
				shareApp();
			} else {
				// A chooser needs one base intent: the first match becomes it and the rest go in
				// EXTRA_INITIAL_INTENTS, so three matches give one base plus two extras, each
				// listed once.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		}
	}

	private void showBanner() {
		Gdx.app.log(TAG, "show banner");
		bannerContainer.setVisibility(View.VISIBLE);

	}

	private void hideBanner() {
		Gdx.app.log(TAG, "hide banner");
		bannerContainer.setVisibility(View.GONE);
	}

	private AdListener bannerListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log(TAG, "banner failed : " + errorCode);
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// onAdLoaded can fire again on refresh; adding a view that already has a parent
			// throws, so it is added only the first time.
			if (bannerView.getParent() == null) {
				bannerContainer.addView(bannerView, lp);
			}

			super.onAdLoaded();
		}
	};

	/**
	 * Creates the AdView in doInBackground, then sets it up and starts loading in onPostExecute on
	 * the UI thread.
	 */
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView> {

		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(JungleBikeActivity.this);

		}

		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			bannerView.setAdSize(AdSize.BANNER);
			bannerView.setAdUnitId("");

			// The emulator and the listed device receive test ads.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();

			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log(TAG, "load banner");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	private void loadFullAds() {
		if (useAdbuddiz) {
			Gdx.app.log(TAG, "loadFullAds adbuddiz");
			loadAdbuddiz();

		} else {
			Gdx.app.log(TAG, "loadFullAds admob");
			loadAdmobInterstitial();
		}
	}

	private void showFullAds() {
		if (useAdbuddiz) {
			showAdbuddiz();

		} else {
			showAdmobInterstitial();
		}
	}

	/**
	 * A second key 3 while a request is pending does nothing.
	 */
	private void loadAdmobInterstitial() {
		if (!interstitialHasInited) {
			interstitialHasInited = true;
			if (enableAdmobInterstitials) {
				new AdmobInterstitialsTask().execute();
			}
		}
	}

	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest> {
		@Override
		protected AdRequest doInBackground(Void... params) {
			Gdx.app.log(TAG, "init Interstitial");
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();
			// Only the first run creates and configures the ad; later runs only build a new
			// request.
			if (interstitial == null) {
				interstitial = new InterstitialAd(JungleBikeActivity.this);
				interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
				interstitial.setAdListener(interstitialListener);
			}
			return adRequest;

		}

		@Override
		protected void onPostExecute(AdRequest result) {
			if (result != null) {
				// onPostExecute runs on the UI thread, where the ad is asked to load.
				interstitial.loadAd(result);
			}
		}
	}

	private void showAdmobInterstitial() {
		if (interstitial != null) {
			Gdx.app.log(TAG, "show interstitials");
			if (interstitial.isLoaded()) {
				interstitial.show();
				// Clearing the guard lets the next key 3 fetch a new ad for the following show.
				interstitialHasInited = false;
			} else {
				// The guard stays set, so key 3 does nothing until this load finishes or fails.
				Gdx.app.log(TAG, "... not loaded yet, skip it");
			}
		}
	}

	private AdListener interstitialListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			Gdx.app.log(TAG, "interstitial loaded");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Clearing the guard and switching networks means the next key 3 caches AdBuddiz ads
			// instead of retrying the interstitial.
			interstitialHasInited = false;
			useAdbuddiz = true;
			Gdx.app.log(TAG, "interstitial failed, code = " + errorCode);
		}
	};

	private void loadAdbuddiz() {
		if (enableAdbuddiz) {
			AdBuddiz.cacheAds(this);
		}
	}

	private void showAdbuddiz() {
		// Shows only when AdBuddiz is set up and has a cached ad; otherwise key 4 does nothing.
		if (enableAdbuddiz && AdBuddiz.isReadyToShowAd(this)) {
			AdBuddiz.showAd(this);

		}
	}

	private AdBuddizDelegate adbuddizListener = new AdBuddizDelegate() {

		@Override
		public void didShowAd() {
			Gdx.app.log(TAG, "adbuddiz didShowAd");
		}

		@Override
		public void didHideAd() {
			Gdx.app.log(TAG, "adbuddiz didHideAd");

		}

		@Override
		public void didFailToShowAd(AdBuddizError error) {
			Gdx.app.log(TAG, "adbuddiz didFailToShowAd=" + error);
			// Sends the next load and show back to AdMob interstitials.
			useAdbuddiz = false;

		}

		@Override
		public void didClick() {
		}

		@Override
		public void didCacheAd() {
			Gdx.app.log(TAG, "adbuddiz didCacheAd");

		}
	};
}
