/*
 * Runs interstitial ads from one of AdMob, Facebook or Unity, chosen by comparing adNetwork with
 * network names stored in the "cultures" preferences. loadAndShow loads into one set of ad objects
 * and shows the ad once it loads. preload fills a second set, which isPreloadedReady checks and
 * showPreloaded shows later. Show paths raise per-day "weighing" counters, and click or finish
 * callbacks raise "scaling" counters, which shownToday and clickedToday read back. All state is
 * static, so loadSettings and setAdNetwork must run first. With a nonzero delay the ad waits until
 * handleActivityResult receives RESULT_OK for adRequestCode.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class entrance {

    /**
     * Activity from the last loadAndShow or preload call. isPreloadedReady and showPreloaded
     * compare its class name with the caller's. Unity shows and the showImmediate delay screen run
     * on it.
     */
    private static Activity currentActivity;
    /**
     * Activity passed to the last showPreloaded call, which starts its delay screen from this
     * activity.
     */
    private static Activity lendingActivity;
    /**
     * Application context taken in showPreloaded and used for the toasts there and in showAd. It
     * stays null until showPreloaded has run.
     */
    private static Context appContext;
    private static AdRequest adRequest;
    /**
     * AdMob ad for loadAndShow. preloadedAdmobInterstitial holds the preloaded one, so the two
     * paths never replace each other's AdMob object.
     */
    private static InterstitialAd admobInterstitial;
    public static InterstitialAd preloadedAdmobInterstitial;
    /**
     * Facebook ad filled by preload. facebookAdNow is the loadAndShow counterpart.
     */
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static com.facebook.ads.InterstitialAd facebookAdNow;
    /**
     * Unity game id and placement from the last loadAndShow, split from a "gameId#placement"
     * networkId. unityGameId and unityPlacement hold the same pair for preload.
     */
    public static String unityGameIdNow = "";
    public static String unityPlacementNow = "";
    public static String unityGameId = "";
    public static String unityPlacement = "";
    /**
     * Request code for the delay screen, parsed from preference "lydia" with the "renovation" text
     * as fallback. handleActivityResult ignores results that carry any other code.
     */
    private static int adRequestCode;

    /**
     * Lowercased name of the selected network. It is compared with equals against admobNetwork,
     * facebookNetwork and unityNetwork, which are not lowercased here, so the stored names must
     * already be lowercase to match. While it is null every such comparison throws, and the
     * callers catch that.
     */
    private static String adNetwork;

    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;

    /**
     * Shared preferences "cultures". They are reassigned at the start of almost every method and
     * after each write, and the ad callbacks use whichever instance was assigned last.
     */
    private static SharedPreferences prefs;

    /**
     * Set in loadSettings together with dash. Every date key strips dashes using both, so building
     * a key throws until loadSettings has run.
     */
    private static String emptyString;

    /**
     * True for ads from loadAndShow and false for preloaded ones. showImmediate and showPreloaded
     * set it, and showAd reads it to pick which ad object to show.
     */
    private static boolean immediate;

    /**
     * Suffix from preference "jean", appended to AdMob error codes and to logged messages.
     */
    private static String errorSuffix;

    private static String numDefault;
    private static String dash;

    /**
     * The loadAndShow and preload callbacks raise the "scaling" counter of these placements. The
     * fields are read when a callback fires, so a newer call redirects clicks on an older ad.
     */
    public static String immediatePlacement;
    public static String preloadedPlacement;
    /**
     * Placement of the last show and of the last load request.
     */
    public static String shownPlacement;
    public static String loadedPlacement;
    /**
     * Counts loadAndShow and preload calls. isPreloadedReady returns false while it is zero.
     */
    private static int loadCount;

    /**
     * Context for toasts from the load paths, showImmediate and their callbacks. It is set to the
     * activity of the last load call.
     */
    private static Context toastContext;

    /**
     * Must be called before any load. A null argument throws here. The lowercasing matches
     * overdrive, which also lowercases its network field.
     */
    static public void setAdNetwork(String s) {
        adNetwork = s.toLowerCase();
    }

    /**
     * The body runs only while facebookNetwork is null. getString with an empty default makes
     * facebookNetwork non-null, so later calls do nothing and reset loadCount only on the first
     * call.
     */
    static public void loadSettings(Activity activity) {

        if (facebookNetwork==null) {
            prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);

            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("jean", emptyString);
            numDefault = prefs.getString("renovation", emptyString);
            facebookNetwork = prefs.getString("gratuit", emptyString);
            admobNetwork = prefs.getString("ranger", emptyString);
            unityNetwork = prefs.getString("intend", emptyString);
            // Throws NumberFormatException, which is not caught here, when neither "lydia" nor
            // "renovation" holds a whole number, for example when both keys are missing.
            adRequestCode = Integer.parseInt(prefs.getString("lydia", numDefault));
            dash = "-";
        }

    }

    /**
     * Returns today's "weighing" counter for a placement, or 0 if none exists yet. The key
     * includes the date, so each day starts again at 0. showPreloaded and showImmediate raise this
     * counter.
     */
    public static long shownToday (Activity activity, String networkPlacement) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone, and removing the dashes gives
        // yyyymmdd. For placement "home" the key is therefore "weighing" + yyyymmdd + "home".
        String key="weighing" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + networkPlacement;
        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Uses the same key scheme as shownToday with prefix "scaling". AdMob leave-application,
     * Facebook click and Unity finish callbacks raise this counter; a day with none of them reads
     * 0.
     */
    public static long clickedToday (Activity activity, String networkPlacement) {
        String key = "scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + networkPlacement;
        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Counts this call under "proficient" + actionName before deciding, so calls that return false
     * still advance the count. The stored "exeter" + actionName value is the weighing count.
     * Unboxing the Long arguments throws if any is null.
     */
    public static Boolean loadQualifies(Activity activity, String actionName, Long minimumLoadsForFirstWeighing,
                                       Long weighingInterval, Long maxWeighings) {

        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        String action = "proficient" + actionName;
        // A missing key starts at 0, so the first call stores 1.
        long countLoads = prefs.getLong(action, 0) + 1;
        editor.putLong(action, countLoads);
        editor.apply();

        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);
        long weighingCount = prefs.getLong("exeter" + actionName, 0);

        // Example with minimum 3 and interval 2: counts 1 to 3 fail the first test. Count 4 gives
        // difLoads 0 and qualifies, 5 gives 1 and fails, and 6 gives 2 and qualifies. An interval
        // of 0 makes the modulo throw ArithmeticException.
        long difLoads = countLoads - minimumLoadsForFirstWeighing - 1;

        // Is the load count > minimumLoadsForFirstWeighing
        if (countLoads> minimumLoadsForFirstWeighing) {

            // Weight on regular intervals
            if (difLoads % weighingInterval == 0) {

                // are there any weighings left
                if (weighingCount<maxWeighings) {
                    // Reached only when all three tests pass; every other branch returns false.
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Loads an ad and shows it as soon as it is ready; the AdMob path goes through showImmediate,
     * which sets immediate. It uses its own ad objects (admobInterstitial, facebookAdNow,
     * unityPlacementNow), so it does not disturb the preloaded ad.
     */
    static public void loadAndShow(String networkId,Activity activity,Long delay, String networkPlacement) {

        // Assigned before the try so the catch block can read "adds" even when an early step
        // throws.
        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = activity;
            // Callbacks read immediatePlacement when they fire, not this parameter.
            immediatePlacement = networkPlacement;
            loadedPlacement = networkPlacement;
            loadCount++;

            // A null adNetwork throws here and ends in the catch. A name that matches none of the
            // three networks does nothing in this method.
            if (adNetwork.equals(admobNetwork)) {
    
                // A fresh object on each call, replacing any earlier immediate AdMob ad.
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(networkId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobInterstitial != null) {
                            // delay and networkPlacement are captured from this call.
                            // showImmediate raises the weighing counters and then shows the ad now
                            // or after the delay screen. A null delay throws when unboxed.
                            showImmediate(currentActivity,delay,networkPlacement);
                        }
                    }
    
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Printed to standard output with the error code first. The toast appears
                        // only when "adds" is true.
                        System.out.println(i + errorSuffix);
                        if (prefs.getBoolean("adds",false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
    
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }
                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as a click, raising one "scaling"
                        // counter for immediatePlacement and one for the placement named in
                        // "masks". Both puts read the stored value, not the editor. So if the two
                        // names are equal, the shared key rises by 1, not 2.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + immediatePlacement;
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                    }
    
                });
                admobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
           
                // This Facebook ad shows itself in onAdLoaded without going through showImmediate.
                // This path therefore raises no weighing counter and does not use delay.
                facebookAdNow = new com.facebook.ads.InterstitialAd(activity, networkId);
                facebookAdNow.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("adds",false)) {
                            Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                        @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        if (facebookAdNow!=null){
                            facebookAdNow.show();
                        }
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                        // Counts clicks as the AdMob path does, including the single increment
                        // when "masks" equals immediatePlacement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + immediatePlacement;

                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                    }
                            
                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                       // Interstitial ad displayed callback

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                       // Interstitial dismissed callback
                    }
                });
    
                facebookAdNow.loadAd();
            } else if  (adNetwork.equals(unityNetwork)) {
    
                // networkId must be exactly "gameId#placement". "123#video" gives game "123" and
                // placement "video", while "123" or "1#2#3" reaches the toast branch below.
                String[] split = networkId.split("#");
                // Cleared first so a malformed id leaves both fields empty instead of keeping the
                // previous values.
                unityGameIdNow ="";
                unityPlacementNow="";
    
                if (split.length==2) {
                    unityGameIdNow=split[0];
                    unityPlacementNow=split[1];
    
                        // initialize is called only when the placement is not yet ready, and its
                        // listener shows the ad once that placement reports ready. If the
                        // placement is already ready, nothing is shown here. This path raises no
                        // weighing counter.
                        if (!UnityAds.isReady(unityPlacementNow)) {
                            // The last argument passes "adds" as Unity's test-mode flag.
                            UnityAds.initialize(currentActivity, unityGameIdNow, new IUnityAdsListener() {
                                @Override
                                public void onUnityAdsReady(String s) {
                                    // Ready events arrive per placement, and only the placement
                                    // requested by the last loadAndShow is shown.
                                    if (s.equals(unityPlacementNow)) {
                                        UnityAds.show(currentActivity,unityPlacementNow);
                                    }
                                }
    
                                @Override
                                public void onUnityAdsStart(String s) {
                                    // no need for code here
                                }
    
                                @Override
                                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                    // Completed and errored ads both raise the two "scaling"
                                    // counters; a skipped ad raises none.
                                    if (finishState == UnityAds.FinishState.COMPLETED) {
    
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + immediatePlacement;
                                        editor.putLong(key,prefs.getLong(key,0) + 1);

                                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                                        editor.putLong(key,prefs.getLong(key,0) + 1);

                                        editor.apply();

                                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing

                                    } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                        // no need for code here
                                    } else if (finishState == UnityAds.FinishState.ERROR) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + immediatePlacement;
                                        editor.putLong(key,prefs.getLong(key,0) + 1);

                                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                                        editor.putLong(key,prefs.getLong(key,0) + 1);

                                        editor.apply();

                                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                                    }
                                }
    
                                @Override
                                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                    System.out.println(s);
                                    if (prefs.getBoolean("adds",false)) {
                                        Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                    }
                                    
                                }
                            },prefs.getBoolean("adds",false));
    
                        }
                } else {
                    // Toasts the text stored under "firewall" when the id does not split into
                    // exactly two parts.
                    if (prefs.getBoolean("adds",false)) {
                        Toast.makeText(toastContext, prefs.getString("firewall",emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
    
        } catch (Exception e) {
            // Catches everything thrown above, including ad SDK errors and a null adNetwork. The
            // message is printed, and toasted only when "adds" is true.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("adds",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad without showing it. isPreloadedReady reports when it is ready, and
     * showPreloaded shows it later with immediate false.
     */
    static public void preload(String networkId,Activity activity, String networkPlacement) {

        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);

        try {
            currentActivity = activity;
            toastContext = activity;
            // Preload callbacks count clicks against preloadedPlacement as it stands when they
            // fire.
            preloadedPlacement = networkPlacement;
            loadedPlacement = networkPlacement;
            loadCount++;

            if (adNetwork.equals(admobNetwork)) {
    
                // Replaces any earlier preloaded AdMob ad. admobInterstitial from loadAndShow is
                // left alone.
                preloadedAdmobInterstitial = new InterstitialAd(activity);
                preloadedAdmobInterstitial.setAdUnitId(networkId);
                adRequest = new AdRequest.Builder().build();
                preloadedAdmobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Left empty on purpose: a preloaded ad must wait for showPreloaded.
                    @Override
                    public void onAdLoaded() {
                    }
    
                    // This is where you will get an error message in the event of an ad failure.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Logged under tag "dependent" with the error code and suffix.
                        Log.e("dependent", i + errorSuffix);
                        if (prefs.getBoolean("adds",false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
    
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Counts the click like loadAndShow, with two keys, but under
                        // preloadedPlacement.
                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + preloadedPlacement;
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                    }
    
                });
                preloadedAdmobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
    
                // onAdLoaded is empty for this ad, so it stays loaded until showAd calls show.
                facebookAd = new com.facebook.ads.InterstitialAd(activity, networkId);
                facebookAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("dependent", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("adds",false)) {
                            Toast.makeText(toastContext,adError.getErrorMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                        SharedPreferences.Editor editor = prefs.edit();
                        String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + preloadedPlacement;

                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                        editor.putLong(key,prefs.getLong(key,0) + 1);

                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                    }
                    
                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }


                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
    
                    }
    
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Interstitial ad displayed callback
                    }
    
                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Interstitial dismissed callback
                    }
    
    
                });
    
                facebookAd.loadAd();
            } else if  (adNetwork.equals(unityNetwork)) {
    
                // Splits the id as loadAndShow does, but into the preload fields. A malformed id
                // leaves both fields empty and shows no toast, so isPreloadedReady then asks about
                // an empty placement.
                String[] split = networkId.split("#");
                unityGameId ="";
                unityPlacement="";
    
                if (split.length==2) {
                    unityGameId=split[0];
                    unityPlacement=split[1];
                    // This listener never shows the ad on ready; showAd shows unityPlacement
                    // later.
                    if (!(UnityAds.isReady(unityPlacement))) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // no code needed here
                            }
    
                            @Override
                            public void onUnityAdsStart(String s) {
    
                            }
    
                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR raise the counters for preloadedPlacement
                                // and for the "masks" placement; SKIPPED raises nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + preloadedPlacement;
                                    editor.putLong(key,prefs.getLong(key,0) + 1);

                                    key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + preloadedPlacement;
                                    editor.putLong(key,prefs.getLong(key,0) + 1);

                                    key ="scaling" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                                    editor.putLong(key,prefs.getLong(key,0) + 1);

                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
                                }
                            }
    
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("adds",false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("adds",false));
    
                    }
                }
            } else {
                // This else belongs to the network chain: an unrecognized adNetwork toasts the
                // "firewall" text when "adds" is true.
                if (prefs.getBoolean("adds",false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("cultures", Context.MODE_PRIVATE).getString("firewall",emptyString), Toast.LENGTH_LONG).show();
                }
            }
    
    
        } catch (Exception e) {
            // Any failure is both printed and logged with tag "dependent".
            System.out.println(e.getMessage());
            Log.e("dependent", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("adds",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * Returns true only when the preloaded ad is ready and the caller is the same activity class
     * that loaded it. Any exception also yields false.
     */
    static public boolean isPreloadedReady(Activity activity) {

		// Cases that prevent ad showing

        if (currentActivity==null) {
            return false;
        }

        if (activity==null) {
            return false;
        }

        // prefs is assigned only after the null checks, so those early returns never touch it.
        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);

 	    // Compares class names, not instances, so a recreated instance of the loading activity
 	    // still passes. A later loadAndShow from another activity changes currentActivity and
 	    // makes this check fail.
 	    if (!(currentActivity.getLocalClassName().equals(activity.getLocalClassName()))) {
 	    	return false;
 	    }

		// Ad readiness check

	    try {
			// loadCount counts loadAndShow and preload calls since loadSettings last reset it. Zero
			// means nothing was requested.
			if (loadCount==0) {
				return false;
			} else {
			    // A null adNetwork throws here, and the catch returns false.
			    if (adNetwork.equals(admobNetwork)) {
			    	if (preloadedAdmobInterstitial==null) {
			    		return false;
			    	} else {
				    	return preloadedAdmobInterstitial.isLoaded();
			    	}
			    } else if (adNetwork.equals(facebookNetwork)) {
			    	if (facebookAd==null) {
				    	return false;
			    	} else {
			    		return facebookAd.isAdLoaded();
	        		}
			    } else if (adNetwork.equals(unityNetwork)) {
			    	// Asks Unity about unityPlacement from the last preload, which is empty after
			    	// a malformed id.
			    	return UnityAds.isReady(unityPlacement);
			    } else {
			    	// For an unrecognized network, toasts the "firewall" text when "adds" is true
			    	// and reports not ready.
			    	if (prefs.getBoolean("adds",false)) {
				    	Toast.makeText(activity, prefs.getString("firewall",emptyString), Toast.LENGTH_LONG).show();
			    	}
			    	return false;
			    }
			}
		} catch (Exception e) {
				Log.e("dependent", e.getMessage() + errorSuffix);
				if (prefs.getBoolean("adds",false)) {
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				return false;
		}

	}

	/**
	 * Shows the preloaded ad. It first checks that the caller matches the loading
	 * activity class and raises today's "weighing" counters.
	 */
	static public void showPreloaded(Activity activity, long delay, String networkPlacement) {

        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);
        // False makes showAd pick preloadedAdmobInterstitial, facebookAd and unityPlacement instead
        // of the immediate ads.
        immediate = false;

	   try {
	   		// The caller and its application context are stored first; toasts here and in showAd
	   		// use appContext.
	   		lendingActivity = activity;
			appContext = activity.getApplicationContext();

 	    	// currentActivity is set only by loadAndShow or preload. Before either runs, this throws and
 	    	// ends in the catch.
 	    	if (!(currentActivity.getLocalClassName().equals(lendingActivity.getLocalClassName()))) {
		   		// On a class mismatch nothing is counted or shown, and the "clark" text is toasted
		   		// when "adds" is true.
		   		if (prefs.getBoolean("adds",false)) {
			       Toast.makeText(appContext, prefs.getString("clark",emptyString), Toast.LENGTH_LONG).show();
		   		}
		   	} else {

                shownPlacement = networkPlacement;

                SharedPreferences.Editor editor = prefs.edit();
                // Counters rise before the ad is shown, so a show that showAd skips for a null ad
                // still counts. The key uses the networkPlacement argument, which can differ from
                // preloadedPlacement.
                String key ="weighing" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + networkPlacement;
                editor.putLong(key,prefs.getLong(key,0) + 1);

                // The second counter uses the placement named in "masks". Equal names give one
                // increment, because both puts read the stored value.
                key ="weighing" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                editor.putLong(key,prefs.getLong(key,0) + 1);

                editor.apply();

                prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing
		   		// Any nonzero delay, positive or negative, opens recognize with extras "downtime"
		   		// and "ancient" instead of showing the ad now.
		   		if (delay!=0) {

                    Intent intent = new Intent(appContext, recognize.class);
                    intent.putExtra("downtime", delay);
                    intent.putExtra("ancient",prefs.getString("ancient",emptyString));
                    // The ad appears only when the result comes back through handleActivityResult
                    // with this same request code.
                    lendingActivity.startActivityForResult(intent, adRequestCode);

		   		} else {
		   			showAd();
		   		}
	   		}


		} catch (Exception e) {
				// Logged and toasted with appContext, which is set at the start of the try.
				Log.e("dependent", e.getMessage() + errorSuffix);
				if (prefs.getBoolean("adds",false)) {
					Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				
		}
	}

    /**
     * Shows the ad loaded by loadAndShow. It counts the show like showPreloaded but skips the
     * activity-class check.
     */
    static public void showImmediate(Activity activity, long delay, String networkPlacement) {

        prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE);
        immediate = true;
        try {
                // Unlike showPreloaded, there is no activity-class check here.
                shownPlacement = networkPlacement;

                SharedPreferences.Editor editor = prefs.edit();
                String key ="weighing" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + networkPlacement;
                // Raises the same two weighing counters as showPreloaded, and also before the ad
                // is shown.
                editor.putLong(key,1 + prefs.getLong(key,0));

                key ="weighing" + (new Date(System.currentTimeMillis())).toString().replace(dash,emptyString) + prefs.getString("masks",emptyString);
                editor.putLong(key,prefs.getLong(key,0) + 1);

                editor.apply();

                prefs = activity.getSharedPreferences("cultures", Context.MODE_PRIVATE); // actualise prefs after writing

                if (delay!=0) {
                    // "newest" is set from "detailing" before the delay screen starts. showAd
                    // later overwrites it with "raton" just before showing.
                    prefs.edit().putString("newest",prefs.getString("detailing", emptyString)).apply();
                    // The intent uses toastContext and is started from currentActivity, both from
                    // the last load call rather than the activity passed in. The result therefore
                    // arrives at that activity.
                    Intent intent = new Intent(toastContext, recognize.class);
                    intent.putExtra("downtime", delay);
                    intent.putExtra("ancient",prefs.getString("ancient",emptyString));
                    currentActivity.startActivityForResult(intent, adRequestCode);

                } else {
                    showAd();
                }

        } catch (Exception e) {
            // Exceptions here are neither printed nor logged; the only output is the toast when
            // "adds" is true.
            if (prefs.getBoolean("adds",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

	/**
	 * Acts only on the ad objects of the currently selected network.
	 */
	static public void releaseAds(Activity activity) {
		try {
				// Does nothing before setAdNetwork has run.
				if (adNetwork != null) {
					if (adNetwork.equals(admobNetwork)) {
                        if (preloadedAdmobInterstitial!=null) {
                            // AdMob ads are only dropped, after which isPreloadedReady returns
                            // false on the AdMob path.
                            preloadedAdmobInterstitial=null;
                        }
                        if (admobInterstitial!=null) {
                            admobInterstitial=null;
                        }
			    	} else if (adNetwork.equals(facebookNetwork)) {
                        if (facebookAd!=null) {
                            // Facebook ads are destroyed but their fields stay non-null. Unity ads
                            // are left untouched.
                            facebookAd.destroy();
                        }
                        if (facebookAdNow!=null) {
                            facebookAdNow.destroy();
                        }
                    } else if (adNetwork.equals(unityNetwork)) {
                    } else {
			    		// prefs here is whatever instance an earlier call assigned.
			    		if (prefs.getBoolean("adds",false)) {
			    			Toast.makeText(activity, prefs.getString("firewall",emptyString), Toast.LENGTH_LONG).show();
			    		}
			    	}
				}


				} catch (Exception e) {
						Log.e("dependent", e.getMessage());
                        if (prefs.getBoolean("adds",false)) {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

				}
		}

    /**
     * Delayed shows appear only if the hosting activity passes its activity results here.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK such as a cancelled delay
        // screen, shows nothing.
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showAd();
            }
        }

    }

    /**
     * Shows the ad chosen by immediate, which was set by the last showImmediate or showPreloaded
     * call. An AdMob or Facebook ad that is still null is skipped without notice.
     */
    static void showAd() {
		try {
                // "raton" is read once and written to "newest" just before each show. This
                // replaces the "detailing" value that showImmediate stores before its delay
                // screen.
                String ratonValue =prefs.getString("raton",emptyString);

                if (adNetwork.equals(admobNetwork)) {
                       if (immediate) {
                           if (admobInterstitial!=null) {
                               // For AdMob and Facebook, "newest" changes only when the chosen ad
                               // object exists. For Unity it is written before every show.
                               prefs.edit().putString("newest", ratonValue).apply();
                               admobInterstitial.show();
                           }
                       } else {
                           if (preloadedAdmobInterstitial!=null) {
                               prefs.edit().putString("newest", ratonValue).apply();
                               preloadedAdmobInterstitial.show();
                           }
                       }
                } else if (adNetwork.equals(facebookNetwork)) {
                       if (immediate) {
                           if (facebookAdNow!=null) {
                               prefs.edit().putString("newest",ratonValue).apply();
                               facebookAdNow.show();
                           }
                       } else {
                           if (facebookAd!=null) {
                               prefs.edit().putString("newest",ratonValue).apply();
                               facebookAd.show();
                           }
                       }
                } else if (adNetwork.equals(unityNetwork)) {
                       if (immediate) {
                           prefs.edit().putString("newest",ratonValue).apply();
                           // Unity shows on currentActivity with the placement chosen by
                           // immediate, without a readiness check here.
                           UnityAds.show(currentActivity,unityPlacementNow);
                       } else {
                           prefs.edit().putString("newest",ratonValue).apply();
                           UnityAds.show(currentActivity,unityPlacement);
                       }
                } else {
                    if (prefs.getBoolean("adds",false)) {
                        // appContext is set only by showPreloaded.
                        Toast.makeText(appContext, prefs.getString("firewall",emptyString), Toast.LENGTH_LONG).show();
                    }
                }
			} catch (Exception e) {
					Log.e("dependent", e.getMessage());
					if (prefs.getBoolean("adds",false)) {
						Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
					}

			}
		
		}

}
