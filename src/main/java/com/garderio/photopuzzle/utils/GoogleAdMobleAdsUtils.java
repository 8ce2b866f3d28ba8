/*
 * Wraps Mobile Ads interstitial and banner loading and ties an interstitial to a pending
 * navigation. showInterstitial saves the intent, request code and listener in static fields and
 * starts a load when no ad is loading or loaded. It then either shows a loaded ad or runs
 * execAction straight away. When a shown ad closes, the listener from loadInterstitial(Activity,
 * Intent) runs execAction, stamps mShowAdsTime and preloads the next ad. All state is static, so a
 * second call before an ad closes replaces the pending intent and listener.
 */
package com.garderio.photopuzzle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.interfaces.MyAdListener;

public class GoogleAdMobleAdsUtils {
	/**
	 * Sentinel meaning the intent is started with startActivity rather than
	 * startActivityForResult.
	 */
	public static final int NO_REQUEST_CODE = -8888;	
	private final static Boolean isShowAds = false;
	private static int requestCodes = NO_REQUEST_CODE;
	private static Intent intents;
	private static MyAdListener mAdListener;
	/**
	 * Starts at 0, so the first call always passes the time-interval check.
	 */
	public static long mShowAdsTime;
	/**
	 * When true, every ad request carries npa=1, asking for non-personalized ads.
	 */
	public static boolean mNPA;
	private static InterstitialAd mInterstitialAd;
	private static InterstitialAd newInterstitialAd(Context context,
			AdListener cAdListener) {
		InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context
				.getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(cAdListener);
		return interstitialAd;
	}

	public static void showInterstitial(Activity a, Intent intent) {
		requestCodes = NO_REQUEST_CODE;
		showInterstitial(a, intent, requestCodes);
	}

	public static void showInterstitial(Activity a, Intent intent,
			int requestCodes) {
		showInterstitial(a, intent, requestCodes, null);
	}

	public static void showInterstitial(Activity a, Intent intent,
			int requestCodes, MyAdListener mAdListener) {
		GoogleAdMobleAdsUtils.intents = intent;
		GoogleAdMobleAdsUtils.requestCodes = requestCodes;
		GoogleAdMobleAdsUtils.mAdListener = mAdListener;
		Boolean showAd = false;
		// show only after 72 s since the last ad, or 132 s when a listener is waiting
		if (((System.currentTimeMillis() - mShowAdsTime) > 72000)
				&& (mAdListener == null
						|| (System.currentTimeMillis() - mShowAdsTime) > 132000)) showAd = true;
		// A new load starts only when no ad is in flight or ready. Its listener is the one that
		// later runs execAction when the ad closes.
		if (mInterstitialAd == null
				|| (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded())) {
			loadInterstitial(a);
		}
		// For example, with the last ad closed 100 s ago: with a listener, 100 is not over 132, so
		// the action runs at once; without a listener, a loaded ad is shown. Whenever no ad is
		// shown, navigation never waits for one.
		if (!showAd) {
			execAction(a);
		} else if (mInterstitialAd != null && mInterstitialAd.isLoaded()
				&& showAd) {
			mInterstitialAd.show();
		} else {
			execAction(a);
		}

	}

	/**
	 * Consumes the pending intent and listener once each, clearing them so a later call cannot
	 * repeat the navigation or the callback.
	 */
	public static void execAction(Activity a) {
		if (intents != null) {
			if (requestCodes != NO_REQUEST_CODE) {
				a.startActivityForResult(intents, requestCodes);
			} else {
				a.startActivity(intents);
			}
			intents = null;
		}		
		if (mAdListener != null) {
			mAdListener.onAdClosed();
			mAdListener = null;
		}
	}

	public static void loadInterstitial(Activity a) {
		loadInterstitial(a, (Intent) null);
	}

	public static void loadInterstitial(Context context,
			AdListener cAdListener) {
		final String androidStudioAdTemplate = "android_studio:ad_template";
		loadInterstitial(context, cAdListener, androidStudioAdTemplate);
	}

	public static void loadInterstitial(Context context,
			AdListener cAdListener, String agent) {
		// Each load replaces the shared mInterstitialAd, dropping any earlier instance.
		mInterstitialAd = newInterstitialAd(context, cAdListener);
		Bundle extras = new Bundle();
		// Limits ads to the general-audience content rating.
		extras.putString("max_ad_content_rating", "G");
		if (mNPA) {
			extras.putString("npa", "1");
		}
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(
				AdMobAdapter.class, extras).setRequestAgent(agent).build();
		mInterstitialAd.loadAd(adRequest);
	}

	public static void loadInterstitial(Activity a, Class nextActivity) {
		loadInterstitial(a, new Intent(a, nextActivity));
	}

	public static void loadInterstitial(final Activity a, final Intent intent) {
		loadInterstitial(a, new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				loadInterstitial(a);
			}

			@Override
			public void onAdClosed() {
				// Runs the pending action first, then stamps the close time the interval check
				// reads, then preloads the next ad.
				execAction(a);
				mShowAdsTime = System.currentTimeMillis();
				loadInterstitial(a);
			}

			@Override
			public void onAdLoaded() {
			}
		});
	}

	private static void goToNextLevel(Context context, AdListener cAdListener) {
		mInterstitialAd = newInterstitialAd(context, cAdListener);
		loadInterstitial(context, cAdListener);
	}

	public static void loadBinnerAd(Activity a) {
		loadBinnerAd(a, R.id.adView);
	}

	public static void loadBinnerAd(Activity a, int adViewId) {
		final String androidStudioAdTemplate = "android_studio:ad_template";
		loadBinnerAd(a, adViewId, androidStudioAdTemplate);
	}

	public static void loadBinnerAd(Activity a, int adViewId,
			 String agent) {
		AdView adView;
		// The activity's layout must contain an AdView with this id, or adView is null and loadAd
		// throws.
		adView = (AdView) a.findViewById(adViewId);
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		if (mNPA) {
			extras.putString("npa", "1");
		}
		adView.loadAd(new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.setRequestAgent(agent).build());
	}

}
