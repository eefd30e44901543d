/*
 * Builds a screen whose texts, button labels and ad limits all come from strings, longs and a
 * Gson-encoded farmer stored in the "cultures" preferences. onCreate reads these values and picks
 * between the RatingBar block and the "kung" text; it may also load and show an ad for bildKey and
 * preload one for lockedKey. The three button listeners then open a store page, a URI, the orlando
 * activity or a preloaded ad, or they close the screen. The "newest" preference is shared state:
 * onCreate, onDestroy and onResume write manuscriptKey to it, the start listener may write
 * newestValue, and onResume reads it from the second resume onward to decide whether to stay open.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class banner extends Activity {

    /**
     * Each of these strings is filled once in onCreate from the preference named there, defaulting
     * to an empty string; emptyText is always "".
     */
    String manuscriptKey,bildKey,lockedKey,lastKey,rawKey,adKey,altTarget,
            kaunteyaText,aadidevText,jeanText,prayagText,banbihariText,wrapText,warfareText,emptyText,
    baseUri,fallbackUrl,altTag,targetPackage,baseUriPrefix,etiquetteText,defaultPayment,newestValue,scanTag;
    farmer parser;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * These are cached copies of long counters, read with default 0. installCount and
     * continueHiddenCount are also raised in memory whenever their stored value is raised, so
     * later checks in this instance see the new count without re-reading.
     */
    long resumeCount,winnerCount,monetaryCount,banffCount,shiftCount,bondCount,installCount,continueHiddenCount;
    int intentFlags;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first onResume follows onCreate and raises this to 1, so the stay-or-finish logic
        // only runs from the second resume onward.
        resumeCount=0;
         parser =new farmer();
         prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        manuscriptKey = prefs.getString("manuscript","");
        bildKey = prefs.getString("bild","");
        lockedKey=prefs.getString("heroes","");
        lastKey = prefs.getString("detailing","");
        rawKey = prefs.getString("raton","");
        newestValue = prefs.getString("algebraic","");
        adKey = prefs.getString("masks","");
        altTarget=prefs.getString("cemetery","");
        altTag=prefs.getString("lymph","");
        targetPackage = prefs.getString("roaming","");
        emptyText="";
        jeanText=prefs.getString("jean","");
        prayagText=prefs.getString("prayag","");
        kaunteyaText=prefs.getString("kaunteya","");
        banbihariText=prefs.getString("banbihari","");
        wrapText=prefs.getString("wrap","");
        aadidevText=prefs.getString("aadidev","");
        warfareText=prefs.getString("warfare","");
         baseUri=prefs.getString("startup","");
         fallbackUrl=prefs.getString("bugs","");
         baseUriPrefix=prefs.getString("master","");
        etiquetteText=prefs.getString("etiquette","");
        defaultPayment = prefs.getString("assured","");
        scanTag = prefs.getString("scan","");
        // The "payment" string falls back to the "assured" string when unset; Integer.parseInt
        // throws NumberFormatException on text that is not an integer. The result is added as
        // flags to the start listener's ACTION_VIEW intent.
        intentFlags=Integer.parseInt(prefs.getString("payment",defaultPayment));

        // With "newest" equal to manuscriptKey, a later onResume stays open unless something
        // writes another value in between.
        getSharedPreferences("cultures", MODE_PRIVATE).edit().putString("newest", manuscriptKey).apply();

        // The farmer decoded from the JSON under "balamurugan" supplies beck31 and beck32 for the
        // overdrive limits below, plus forma and oils for hideContinue.
        farmer data = new Gson().fromJson(prefs.getString("balamurugan",""),farmer.class);

        winnerCount=prefs.getLong("winner",0);
        monetaryCount=prefs.getLong("monetary",0);
        banffCount=prefs.getLong("banff",0);
        shiftCount=prefs.getLong("shifts",0);
        bondCount=prefs.getLong("bond",0);
        installCount=prefs.getLong("chandrakumar",0);
        continueHiddenCount=prefs.getLong("colts",0);

        //Set Content Layout
        setContentView(R.layout.dwijesh);

        final Button startInstall = findViewById(R.id.deliberate);
        startInstall.setText(prefs.getString("ayushman",""));
        final Button continueButton = findViewById(R.id.might);
        continueButton.setText(prefs.getString("born",""));

        startInstall.setOnClickListener(new StartClickListener(this));
        continueButton.setOnClickListener(new ContinueClickListener(this));



        final Button closeButton=findViewById(R.id.latitude);
        final RatingBar ratebar=findViewById(R.id.bulletin);
        // The RatingBar starts hidden; only the block guarded below makes it visible again.
        ratebar.setVisibility(View.GONE);

        closeButton.setOnClickListener(new CloseClickListener(this));



        // A null beck31 becomes "" so the overdrive constructor always receives a string.
        if (data.beck31==null) {
            data.beck31 = emptyText;
        }
        // loadSettings runs before any of the shownToday, clickedToday or loadQualifies checks
        // below.
        entrance.loadSettings(this);

        // The overdrive built from beck31 supplies the per-day limits, weighing values, network,
        // adId and delay used for bildKey.
        final overdrive bildLimits = new overdrive(data.beck31);

        // Requires no recorded "chandrakumar" press and the "supported" flag. Because &&
        // short-circuits, loadQualifies runs only when every cheaper check has passed.
        boolean bildReady=(entrance.shownToday(this,bildKey)< bildLimits.maxShownPerDay &&
                                   entrance.clickedToday(this,bildKey)< bildLimits.maxClickedPerDay &&
                                   prefs.getLong("chandrakumar",0)< 1 &&
                                   prefs.getBoolean("supported",false) &&
                                  entrance.loadQualifies(this,bildKey, bildLimits.minimumLoadsForFirstWeighing, bildLimits.weighingInterval, bildLimits.maxWeighings));

        // The RatingBar block shows only when shownToday is 0 for adKey, bildReady failed, no
        // "chandrakumar" press is recorded and "colts" is below 5.
        if (entrance.shownToday(this,adKey)== 0 &&
                !bildReady &&
                installCount <1 &&
                continueHiddenCount <5) {
            final TextView infoText = findViewById(R.id.madhukar);

            infoText.setText(prefs.getString("earth",""));
            ratebar.setVisibility(View.VISIBLE);

            // The farmer is decoded again, and beck32 gets its null check here; the else branch
            // keeps the first object, which is checked further down.
            data = new Gson().fromJson(prefs.getString("balamurugan",""),farmer.class);
            if (data.beck32==null) {
                data.beck32 = emptyText;
            }

            // Example for the second clause: banffCount 10 plus shiftCount 6 gives 16, which is
            // over 15. With winnerCount plus monetaryCount at 2, which is over 1, Continue is
            // hidden whatever the first clause gives.
            boolean hideContinue=(((!prefs.getBoolean("supported",false) || entrance.shownToday(this,adKey)==0) &&
            winnerCount+monetaryCount>data.forma && data.oils.equals(scanTag)) ||
            (banffCount+shiftCount>15 && winnerCount+monetaryCount>1));

            if (hideContinue) {
                continueButton.setVisibility(View.GONE);
                // RelativeLayout.addRule with 0 removes ALIGN_PARENT_RIGHT, so the install button
                // can sit centred once Continue is gone.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startInstall.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                startInstall.setLayoutParams(params);
                editor=prefs.edit();
                // Each hide adds one to "colts". After five hides, the continueHiddenCount < 5 check
                // keeps this block from showing again.
                editor.putLong("colts",prefs.getLong("colts",0)+1);
                editor.apply();
                prefs = getSharedPreferences("cultures", MODE_PRIVATE);
                // Keeps the in-memory count in step with the stored "colts" value.
                continueHiddenCount = continueHiddenCount+1;
            }
        } else {
            final TextView infoText = findViewById(R.id.madhukar);
            infoText.setText(prefs.getString("kung",""));
        }
        final TextView driveText=findViewById(R.id.condensed);
        driveText.setText(prefs.getString("drive",""));
        final TextView fadingText=findViewById(R.id.gets);
        fadingText.setText(prefs.getString("fading",""));
        
        // The network is set before loadAndShow, because both calls go through the shared entrance
        // state.
        if (bildReady) {
            entrance.setAdNetwork(bildLimits.network);
            entrance.loadAndShow(bildLimits.adId,this, bildLimits.delay,bildKey);
        }




        // When the else branch above ran, data is still the first decoded object, so beck32 may
        // still be null here.
        if (data.beck32==null) {
            data.beck32 = "";
        }
        // The overdrive built from beck32 holds the limits and ad settings for lockedKey, just as
        // bildLimits does for bildKey.
        overdrive lockedLimits =new overdrive(data.beck32);

        // Same gate as bildReady, but checked against lockedKey and without the loadQualifies call.
        boolean lockedReady=(entrance.shownToday(this,lockedKey)< lockedLimits.maxShownPerDay &&
                                    entrance.clickedToday(this,lockedKey)< lockedLimits.maxClickedPerDay &&
                                    prefs.getLong("chandrakumar",0)< 1 &&
                                    prefs.getBoolean("supported",false));

        if (lockedReady) {
            entrance.setAdNetwork(lockedLimits.network);
            // The ad is only preloaded here; the Continue listener shows it later through
            // showPreloaded.
            entrance.preload(lockedLimits.adId, this,lockedKey);
        }



    }

    @Override
    protected void onDestroy() {
        // Leaves "newest" at manuscriptKey when the activity is destroyed.
        getSharedPreferences("cultures", MODE_PRIVATE).edit().putString("newest", manuscriptKey).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Counts resumes of this instance only, because onCreate resets the count to 0.
        resumeCount=resumeCount+1;

        if (resumeCount>1) {
            boolean stayOpen = false;
            if (resumeCount > 1) {

                //Stay open for newest detailing, for raton with bild pending, or for manuscript
                if (getSharedPreferences("cultures", MODE_PRIVATE).getString("newest", "").equals(lastKey)) {
                    stayOpen = true;
                } else if (getSharedPreferences("cultures", MODE_PRIVATE).getString("newest", "").equals(rawKey)) {
                    if (entrance.shownPlacement.equals(bildKey)) {
                        stayOpen = true;
                    }
                } else if (getSharedPreferences("cultures", MODE_PRIVATE).getString("newest", "").equals(manuscriptKey)) {
                    stayOpen = true;
                }

            }
            // Before staying open, the lockedKey gate is checked again so that a preloaded ad can
            // back the Continue button.
            if (stayOpen) {
                farmer data = new Gson().fromJson(prefs.getString("balamurugan",""), farmer.class);
                if (data.beck32 == null) {
                    data.beck32 = emptyText;
                }
                overdrive lockedLimits = new overdrive(data.beck32);

                boolean lockedReady = (entrance.shownToday(this, lockedKey) < lockedLimits.maxShownPerDay
                        && entrance.clickedToday(this, lockedKey) < lockedLimits.maxClickedPerDay
                        && prefs.getLong("chandrakumar", 0) < 1
                        && prefs.getBoolean("supported", false));
                if (lockedReady) {

                    // When isPreloadedReady is true, preload runs only if preloadedPlacement differs
                    // from lockedKey, and releaseAds runs before it.
                    if (entrance.isPreloadedReady(this)) {
                        if (!entrance.preloadedPlacement.equals(lockedKey)) {
                            entrance.releaseAds(this);
                            entrance.setAdNetwork(lockedLimits.network);
                            entrance.preload(lockedLimits.adId, this, lockedKey);
                        }
                    } else {
                        entrance.setAdNetwork(lockedLimits.network);
                        entrance.preload(lockedLimits.adId, this, lockedKey);
                    }
                }

            }

            // Both branches reset "newest" to manuscriptKey, so the next resume stays open on that
            // value unless another write happens first.
            if (!stayOpen) {
                getSharedPreferences("cultures",MODE_PRIVATE).edit().putString("newest",manuscriptKey).apply();
                finish();
            } else {

                getSharedPreferences("cultures",MODE_PRIVATE).edit().putString("newest",manuscriptKey).apply();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to entrance.handleActivityResult.
        entrance.handleActivityResult(requestCode,resultCode,data);
    }


    ///////////////EXTRA METHODS////////////
        //Opens the package page in the target store app, or falls back to the fallback URL
        public void launchStore(Context context,String packageName) {
            // The store URI is baseUri followed by the package name; for example, a baseUri of
            // "x:" and a packageName of "a.b" give "x:a.b".
            Uri appUri = Uri.parse(baseUri +packageName);
            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, appUri);
            PackageManager pm = context.getPackageManager();
            // The loop starts only the first matching activity whose package equals targetPackage,
            // and it breaks out right after that.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(appStoreIntent, 0);
            boolean storeFound = false;

            for (ResolveInfo resInfo : resInfos) {
                String packageStoreName = resInfo.activityInfo.applicationInfo.packageName;
                if (packageStoreName.equals(targetPackage)) {
                    ActivityInfo activity = resInfo.activityInfo;
                    ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    // NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP are added only on the targeted
                    // store intent, not on the fallback intent.
                    appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    appStoreIntent.setComponent(name);
                    context.startActivity(appStoreIntent);
                    storeFound = true;
                    break;
                }
            }
            // When no matching store is found, the fallback URL is opened with a plain ACTION_VIEW
            // intent. Its ActivityNotFoundException is passed up to the caller.
            if (!storeFound)
            {
                String uriString = fallbackUrl + packageName;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriString)));
            }
        }

    ////////END EXTRA METHODS////////////
    ////////CLICK LISTENER METHODS/////////

    class StartClickListener implements View.OnClickListener {
        final banner activity;
        /**
         * This field initializer runs when onCreate builds the listener, so the farmer is decoded
         * once and later changes to "balamurugan" are not seen; ContinueClickListener decodes it
         * on every click instead.
         */
        farmer data = new Gson().fromJson(prefs.getString("balamurugan",""), farmer.class);
        StartClickListener(banner activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // These are the RatingBar block's conditions without bildReady, re-evaluated on each
            // click with the in-memory counters.
            if (entrance.shownToday(activity,adKey)==0 &&
                    activity.installCount <1 &&
                    activity.continueHiddenCount <5)
            {
                try {
                    banner.this.launchStore(activity, activity.getPackageName());
                    activity.editor=activity.prefs.edit();
                    // Recording the press under "chandrakumar" fails the bildReady and lockedReady
                    // gates, this branch and the RatingBar block on every later check.
                    activity.editor.putLong("chandrakumar", activity.prefs.getLong("chandrakumar",0)+1);
                    activity.editor.apply();
                    prefs = getSharedPreferences("cultures", MODE_PRIVATE);
                    activity.installCount =activity.installCount +1;
                } catch (android.content.ActivityNotFoundException se) {

                    activity.finish();
                }

            }
            else if (((activity.winnerCount +activity.monetaryCount)% 2 == 0 && data.siddheshwar.toLowerCase().equals(altTarget))
                    || data.siddheshwar.toLowerCase().equals(altTag)) {
                // This branch is reached when the lowercased siddheshwar equals altTag, or equals
                // altTarget while winnerCount plus monetaryCount is even. For example, 3 plus 1
                // gives 4, which is even, so a match with altTarget takes this branch, while a
                // total of 5 does not.
                Intent b=new Intent(Intent.ACTION_VIEW, Uri.parse(baseUriPrefix
                        + activity.prefs.getString("herald","")));
                b.addFlags(intentFlags);
                try {
                    // Writing newestValue before launching lets onResume compare that value with
                    // lastKey, rawKey and manuscriptKey when the user comes back.
                    banner.this.getSharedPreferences("cultures",MODE_PRIVATE).edit().putString("newest", newestValue).apply();
                    activity.startActivity(b);
                } catch (android.content.ActivityNotFoundException se) {

                    activity.finish();
                }

            } else {
                // Every other case opens the orlando activity and leaves this screen open.
                Intent b = new Intent(activity, orlando.class);
                activity.startActivity(b);
            }
        }
    }//END start click OnClick
    class ContinueClickListener implements View.OnClickListener {
        final banner activity;
        ContinueClickListener(banner activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Decoded on each click, so the limits follow the current "balamurugan" value.
            farmer data = new Gson().fromJson(prefs.getString("balamurugan",""), farmer.class);

            if (data.beck32==null) {
                data.beck32 = "";
            }
            final overdrive lockedLimits = new overdrive(data.beck32);
            // Unlike the lockedReady in onCreate, this one also requires loadQualifies.
            boolean lockedReady=(entrance.shownToday(activity,lockedKey)< lockedLimits.maxShownPerDay &&
                            entrance.clickedToday(activity,lockedKey)< lockedLimits.maxClickedPerDay &&
                            prefs.getLong("chandrakumar",0)< 1 &&
                            prefs.getBoolean("supported",false) && entrance.loadQualifies(activity,lockedKey, lockedLimits.minimumLoadsForFirstWeighing,
                                                                                   lockedLimits.weighingInterval, lockedLimits.maxWeighings));

            if (lockedReady) {

                // Every outcome other than the showPreloaded call closes the screen.
                if (entrance.isPreloadedReady(activity)) {
                    // The screen stays open here; it closes only through the other branches or by
                    // user action.
                    entrance.showPreloaded(activity, lockedLimits.delay,lockedKey);

                }
                else {

                    activity.finish();
                }

            } else {

                activity.finish();
            }
        }
    }//END continue OnClick
    class CloseClickListener implements View.OnClickListener {
        final banner activity;
        CloseClickListener(banner activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View v) {
            // Close finishes the activity directly, with no preference writes.
            activity.finish();
        }
    }//END close OnClick

    ////////END CLICK LISTENER METHODS/////////

}
