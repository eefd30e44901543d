/*
 * Runs a wallpaper gallery screen whose settings come from a raw resource turned into the
 * "cultures" preferences, and drives ad placements from a JSON config kept there and synced with
 * Firebase. onCreate loads the raw resource, reads many preference keys into fields, rolls random
 * values and builds the gallery. It then compares the stored config version in "gloves" with the
 * remote "mint" value, and either keeps the stored config or downloads a new one before calling
 * showAdsIfAllowed. The adapter, onResume and the buttons reread that config and ask the entrance
 * helper whether a slotFour ad may be shown or preloaded. Save and share requests that are waiting
 * on storage permission are completed in onRequestPermissionsResult.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * One instance serves as both the gallery's selection listener and the listener for all three
 * buttons, so onItemSelected and onClick both act on the same gallery position.
 */
public class orlando extends Activity
                                   implements AdapterView.OnItemSelectedListener,
                                              View.OnClickListener
{

    /**
     * Version from the "yale" preference. A newly written default config gets this version, and
     * the offline and error paths call showAdsIfAllowed only when configVersion is at least this
     * value.
     */
    long threshold;
    long minimumValue;
    /**
     * Parsed from the same "yale" key as threshold. It is the bound for every random roll, so
     * rolls fall in 1..maxValue, and it is also the compress quality in shareWallpaper.
     */
    int maxValue;
    /**
     * Counts getView calls since the last interstitial attempt. It is reset after each attempt and
     * in setupGallery.
     */
    int viewCount = 0;
    farmer localConfig;
    /**
     * Rebuilt from preference values each time saveDefaultConfig or uploadDefaultConfig runs.
     */
    farmer defaultConfig;
    donated fetchedData;
    donated remoteData;

    /**
     * Placement names read from preferences. Every slot gets a random "exeter"+name value in
     * onCreate; only slotThree and slotFour drive ads here.
     */
    String slotOne, slotTwo, slotThree, slotFour, slotFive, slotSix, slotSeven, slotEight;
    /**
     * Version of the locally stored config. It is 0 when none is stored, and becomes threshold
     * once the default is saved.
     */
    Long configVersion;
    /**
     * The "mint" value read from Firebase. It stays null until the single-value listener fires.
     */
    Long remoteVersion;
    /**
     * Counts onResume calls since onCreate. The first resume follows onCreate directly and is
     * ignored.
     */
    long resumeCount;
    /**
     * Counts interstitial attempts made from getView. While it is 0 the rail threshold applies;
     * after that, mackay applies.
     */
    long adShows;
    /**
     * Random value in 1..maxValue. If it exceeds config.mania, "supported" is turned off and no
     * slot is served for this launch.
     */
    long randomRoll;


    String numDefault;
    String assuredValue;

    boolean unusedFlag;
    /**
     * Records which button asked for storage permission, 1 for save and 2 for share, so the grant
     * callback can redo that action.
     */
    int pendingAction;

    /**
     * Left at its default value and passed as the permission request code.
     */
    int requestCode;
    /**
     * The preview decode task currently running. onPostExecute clears it on success, and onDestroy
     * cancels it if unfinished.
     */
    private BitmapLoader loader;
    /** Bitmap currently shown in the preview */
    private Bitmap currentBitmap;

    /** List of drawable resource IDs packaged in the application's APK */
    private ArrayList<Integer> drawableIds;
    /**
     * Full-size resources resolved from R.array.refer. The gallery position indexes this list for
     * preview, save and share, so its order must line up with drawableIds.
     */
    private ArrayList<Integer> rawIds;

    /** Gallery displaying all the available wallpapers */
    private Gallery gallery;
    /**
     * Large preview image that BitmapLoader fills.
     */
    private ImageView wallpaperView;

    /** When set, selecting an item no longer starts a preview load */
    private boolean busy;
    /**
     * Editor that is reassigned often. After each apply, prefs is fetched again before the next
     * read.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    farmer config;
    FirebaseDatabase database;
    DatabaseReference mintRef;

    String empty;
    String vlanValue;
    String detailingValue;




    String destroyingValue;
    String jyotirdharValue;
    String jeanValue;
    String canopyValue;
    String dbRoot;
    String nameSeparator;
    String cacheDirName;
    String manuscriptValue;
    String mediaPrefix;
    String scanValue;
    String banbihariValue;
    String imageExtension;
    String imageBaseName;
    String fileExtension;
    String pathSeparator;
    String dateAddedKey;
    /**
     * Set to true when either Firebase callback in onCreate runs.
     */
    boolean dataLoaded;
    /**
     * selectedName holds the R.array.refer entry of the last saved item. saveSharedAndOpen
     * rebuilds the saved name from it, so saveWallpaperToDownloads must run first.
     */
    String ratonValue, selectedName;
    String resType;
    String mediaDataKey, mimeKey, encouragedValue, unusedResolution, chooserTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        adShows = 0;
        // All persistent state lives in the private "cultures" preferences. The editor is opened
        // here so loadPreferencesFromRaw can write into it.
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, because it writes the entries they read. If an entry is
        // missing the read returns the empty string, and the Long.parseLong calls below then throw
        // NumberFormatException.
        loadPreferencesFromRaw();


        empty = "";
        numDefault = prefs.getString("renovation", empty);
        assuredValue = prefs.getString("assured", empty);
        vlanValue = prefs.getString("vlan", empty);
        slotOne = prefs.getString("statesman", empty);
        slotTwo = prefs.getString("consultant", empty);
        canopyValue = prefs.getString("canopy", empty);
        slotThree = prefs.getString("muscular", empty);
        slotFour = prefs.getString("yves", empty);
        manuscriptValue = prefs.getString("manuscript", empty);
        slotFive = prefs.getString("bild", empty);
        slotSix = prefs.getString("heroes", empty);
        encouragedValue = prefs.getString("encouraged", empty);
        slotSeven = prefs.getString("lottery", empty);
        slotEight = prefs.getString("kandavel", empty);
        dbRoot = prefs.getString("fairfax", empty);
        ratonValue = prefs.getString("raton", empty);
        detailingValue = prefs.getString("detailing", empty);
        destroyingValue = prefs.getString("destroying", empty);
        jyotirdharValue = prefs.getString("jyotirdhar", empty);
        jeanValue = prefs.getString("jean", empty);
        imageBaseName = prefs.getString("prayag", empty);
        cacheDirName = prefs.getString("seymour", empty);
        nameSeparator = prefs.getString("kaunteya", empty);
        mediaPrefix = prefs.getString("blackpool", empty);
        banbihariValue = prefs.getString("banbihari", empty);
        pathSeparator = prefs.getString("wrap", empty);
        imageExtension = prefs.getString("aadidev", empty);
        fileExtension = prefs.getString("warfare", empty);

        mediaDataKey = prefs.getString("egypt", empty);
        dateAddedKey = prefs.getString("pubs", empty);
        mimeKey = prefs.getString("javed", empty);
        scanValue = prefs.getString("scan", empty);
        resType = prefs.getString("path", empty);
        chooserTitle = prefs.getString("belly", empty);

        // "yale" and "minolta" fall back to the "renovation" value. That value must itself be a
        // decimal number, or parseLong throws.
        threshold  = Long.parseLong(prefs.getString("yale", numDefault));
        minimumValue  = Long.parseLong(prefs.getString("minolta", numDefault));
        // maxValue must be positive, because Random.nextInt throws IllegalArgumentException for a
        // bound of zero or less.
        maxValue  = Integer.parseInt(prefs.getString("yale", numDefault));

  try {
      int versionCode = this.getPackageManager()
              .getPackageInfo(this.getPackageName(), 0).versionCode;
  } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
  }
        viewCount = 0;

        entrance.loadSettings(this);
        Random rand = new Random();
        // Example: with maxValue 100 and config.mania 70, any roll from 71 to 100 disables
        // "supported" in showAdsIfAllowed, which is about 30 of every 100 launches.
        randomRoll  = rand.nextInt(maxValue) + 1;
        editor = prefs.edit();
        editor.putString("newest", canopyValue);
        // "bond" counts launches across runs and is never reset here.
        editor.putLong("bond", prefs.getLong("bond", 0) + 1);

        // Per-launch counters reset on each start. openBannerAfterSave increments "winner" and
        // saveSharedAndOpen increments "monetary".
        editor.putLong("winner", 0);
        editor.putLong("monetary", 0);
        editor.putLong("colts", 0);

        // Each slot name gets a fresh roll under "exeter"+name. Two slots with the same name share
        // one key, so the later write wins.
        editor.putLong("exeter" + slotOne, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotTwo, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotThree, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotFour, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotFive, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotSix, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotSeven, rand.nextInt(maxValue) + 1);
        editor.putLong("exeter" + slotEight, rand.nextInt(maxValue) + 1);

        // "supported" starts true on each launch and only showAdsIfAllowed turns it off. "adds"
        // starts false and only becomes true when config.karun matches destroyingValue.
        editor.putBoolean("supported", true);
        editor.putBoolean("adds", false);
        editor.putString("ancient", prefs.getString("rsvp", empty));
        editor.apply();
        // apply writes to disk in the background but updates the in-memory map at once, so the
        // reads that follow already see these values.
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);


        // The gallery is built before any config is loaded. getView copes with this because Gson
        // returns null for the empty stored string, and a null config skips the interstitial
        // counting.
        setupGallery();

        Gson retrievedGson = new Gson();
        String existingRemoteConfig = prefs.getString("balamurugan", empty);

        remoteData = new donated();
        configVersion = 0L;

        // A stored config comes with its version in "gloves". Without one, configVersion stays 0
        // and the default config is written below.
        if (!existingRemoteConfig.equals(empty))
        {
            // donated pairs a farmer config (prafulla) with its version number (mint), both
            // locally and in the database.
            remoteData.prafulla = retrievedGson.fromJson(existingRemoteConfig, farmer.class);
            configVersion = prefs.getLong(   "gloves", 0L);
            remoteData.mint = configVersion;
        }

        // After this branch, configVersion equals threshold. The offline and error paths below
        // therefore still pass their configVersion >= threshold check.
        if (configVersion == 0) {
            // No config stored yet: store the default one locally
            saveDefaultConfig();
            configVersion = threshold;
        }

        boolean isConnected = isNetworkConnected();
        if (isConnected)
        {
            try {
                // Without Play services no Firebase read is attempted, and the stored config is
                // used only when its version is at least threshold.
                if (isPlayServicesAvailable(orlando.this) == false) {
                    // Error toasts in this method only appear when "adds" has been set to true by
                    // an earlier launch.
                    if (getSharedPreferences("cultures", MODE_PRIVATE).getBoolean("adds", false) == true)
                        Toast.makeText(orlando.this, "devarpana", Toast.LENGTH_LONG).show();
                    if (configVersion >= threshold)
                        showAdsIfAllowed();
                } else {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // The database node is the "fairfax" root followed by the "varindra"
                    // preference. Its "mint" child holds the remote version.
                    mintRef = database.getReference(dbRoot + prefs.getString("varindra", empty)).child("mint");
                    dataLoaded = false;
                    database.getReference(dbRoot + prefs.getString("varindra", empty)).child("mint").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            dataLoaded = true;
                            remoteVersion = snapshot.getValue(Long.class);
                            // An empty remote node is seeded with the default config at version
                            // threshold. The comparison below then passes only if the local
                            // version is also threshold.
                            if (remoteVersion == null) {
                                uploadDefaultConfig();
                                remoteVersion = threshold;
                            }
                            // Equal versions mean the stored config is current. longValue is
                            // needed because == on two Long objects compares references, not
                            // values.
                            if (remoteVersion.longValue() == configVersion.longValue()) {
                                showAdsIfAllowed();
                            } else {
                                // A remote version of 999 keeps the local config if that config's
                                // version is at least threshold. Any other mismatch downloads the
                                // remote config, and fetchRemoteConfig calls showAdsIfAllowed
                                // after saving it.
                                if (remoteVersion == 999 && configVersion >= threshold)
                                    showAdsIfAllowed();
                                else
                                    fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                            // A cancelled read still falls back to the stored config, under the
                            // same threshold check as the offline path.
                            dataLoaded = true;
                            if (getSharedPreferences("cultures", MODE_PRIVATE).getBoolean("adds", false) == true)
                                Toast.makeText(orlando.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            if (configVersion >= threshold)
                                showAdsIfAllowed();
                        }
                    });

                }
            } catch  (Exception ex) {
                // Any exception while setting up Firebase is handled like a cancelled read.
                if (getSharedPreferences("cultures", MODE_PRIVATE).getBoolean("adds", false) == true)
                    Toast.makeText(orlando.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                if (configVersion  >= threshold)
                    showAdsIfAllowed();

            }
        } else {
            if (configVersion >= threshold)
                showAdsIfAllowed();
        }

    }

    /**
     * The outcome arrives in onRequestPermissionsResult, which reads pendingAction to decide what
     * to redo.
     */
    private  void requestStoragePermissions() {
        ActivityCompat.requestPermissions(this,
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode
        );
    }

    /**
     * Builds the same default config as saveDefaultConfig, but writes it to Firebase with mint set
     * to threshold instead of storing it locally. It uses the database field, so it is only called
     * from the Firebase callback after that field is set.
     */
    private void uploadDefaultConfig() {
        defaultConfig = new farmer();
        // The "bool", "goodies", "suffering" and "sumeetsumit" entries must hold decimal numbers,
        // or parseLong throws here.
        defaultConfig.mania = Long.parseLong(prefs.getString("bool", empty));
        defaultConfig.explain = 0L;
        defaultConfig.rail = Long.parseLong(prefs.getString("goodies", empty));
        defaultConfig.mackay = Long.parseLong(prefs.getString("suffering", empty));
        defaultConfig.forma = Long.parseLong(prefs.getString("sumeetsumit", empty));
        defaultConfig.oils = prefs.getString("handed", empty);
        defaultConfig.siddheshwar = prefs.getString("mercy", empty);
        defaultConfig.kinky = prefs.getString("herald", empty);
        defaultConfig.karun = jyotirdharValue;
        defaultConfig.beck11 = empty;
        defaultConfig.beck12 = empty;
        defaultConfig.beck21 = empty;
        defaultConfig.beck22 = empty;
        defaultConfig.beck31 = empty;
        defaultConfig.beck32 = empty;
        defaultConfig.beck41 = empty;
        defaultConfig.beck42 = empty;
        donated toBeUploaded = new donated();
        toBeUploaded.mint  = threshold;
        toBeUploaded.prafulla = defaultConfig;
        database.getReference(dbRoot + prefs.getString("varindra", empty)).setValue(toBeUploaded);
    }

    /**
     * Stores the default config as Gson JSON under "balamurugan" and its version under "gloves".
     * showAdsIfAllowed and getView parse it back from that key.
     */
    private void saveDefaultConfig() {

        defaultConfig = new farmer();
        defaultConfig.mania = Long.parseLong(prefs.getString("bool", empty));
        defaultConfig.explain = 0L;
        defaultConfig.rail = Long.parseLong(prefs.getString("goodies", empty));
        defaultConfig.mackay = Long.parseLong(prefs.getString("suffering", empty));
        defaultConfig.forma = Long.parseLong(prefs.getString("sumeetsumit", empty));
        defaultConfig.oils = prefs.getString("handed", empty);
        defaultConfig.siddheshwar = prefs.getString("mercy", empty);
        defaultConfig.kinky = prefs.getString("herald", empty);
        defaultConfig.karun = jyotirdharValue;
        defaultConfig.beck11 = empty;
        defaultConfig.beck12 = empty;
        defaultConfig.beck21 = empty;
        defaultConfig.beck22 = empty;
        defaultConfig.beck31 = empty;
        defaultConfig.beck32 = empty;
        defaultConfig.beck41 = empty;
        defaultConfig.beck42 = empty;

        Gson gson = new Gson();
        String json = gson.toJson(defaultConfig);
        editor.putLong("gloves", threshold);
        editor.putString("balamurugan", json);
        editor.apply();
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);
    }

    /**
     * Reads the whole node as a donated object and replaces the local config and version with it.
     * A missing node leaves the local config untouched and shows nothing.
     */
    private void fetchRemoteConfig() {

        database.getReference(dbRoot  + prefs.getString("varindra", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                fetchedData  = snapshot.getValue(donated.class);
                if (fetchedData != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    // Only prafulla is stored, because readers of "balamurugan" parse it as a
                    // farmer.
                    String json = gson.toJson(fetchedData.prafulla);
                    editor.putString("balamurugan", json);
                    editor.putLong("gloves", fetchedData.mint);
                    editor.apply();
                    prefs = getSharedPreferences("cultures", MODE_PRIVATE);
                    showAdsIfAllowed();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                        // On failure only a toast appears, and no ad path runs for this launch.
                        Toast.makeText(orlando.this, "screening", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Parses the stored config, then applies the random roll and the karun switch. After that it
     * tries to show slotThree at once and to preload slotFour. Each slot is blocked by its
     * overdrive daily caps, by a "chandrakumar" count of 1 or more, or by "supported" being false.
     */
    private void showAdsIfAllowed() {

        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("balamurugan", empty), farmer.class);


        // "supported" is written before the slot checks below read it, so a high roll blocks both
        // slots in this same call.
        if (randomRoll > config.mania) {
            editor.putBoolean("supported", false);
            editor.apply();
            prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        }

        // When karun matches destroyingValue, error toasts are enabled through "adds" and both
        // slots are skipped.
        if (config.karun.equals(destroyingValue)) {
            editor.putBoolean("adds", true);
            editor.apply();
            prefs = getSharedPreferences("cultures", MODE_PRIVATE);

        } else
        {
            // overdrive parses the beck21 string into its limits. A null value is replaced with
            // the empty string before parsing.
            if (config.beck21 == null)
                config.beck21 = empty;
            overdrive slotThreeLimits = new overdrive(config.beck21);

            // Nothing is called once either entrance.shownToday or entrance.clickedToday for
            // slotThree reaches its overdrive limit. Otherwise "chandrakumar" must be below 1,
            // "supported" must be true, and entrance.loadQualifies must pass.
            if (entrance.shownToday(this, slotThree) >= slotThreeLimits.maxShownPerDay || entrance.clickedToday(this, slotThree)>= slotThreeLimits.maxClickedPerDay)
            {
                // DO NOTHING
            }
            else
            {
                if(prefs.getLong("chandrakumar", 0) <1 && prefs.getBoolean("supported", false))
                {
                    // loadQualifies receives slotThree's weighing settings. Only if it passes is
                    // the ad network chosen and the ad loaded and shown.
                    if (entrance.loadQualifies(this, slotThree, slotThreeLimits.minimumLoadsForFirstWeighing, slotThreeLimits.weighingInterval, slotThreeLimits.maxWeighings)){
                        entrance.setAdNetwork(slotThreeLimits.network);
                        entrance.loadAndShow(slotThreeLimits.adId, orlando.this,slotThreeLimits.delay, slotThree);
                    }
                }
            }


            if (config.beck22 == null)
                config.beck22 = empty;
            overdrive slotFourLimits = new overdrive(config.beck22);
            // Same gate for slotFour with the beck22 limits, but without the loadQualifies check.
            if (entrance.shownToday(this,slotFour) >= slotFourLimits.maxShownPerDay || entrance.clickedToday(this,slotFour)>= slotFourLimits.maxClickedPerDay)
            {
                // DO NOTHING
            }
            else
            {
                if(prefs.getLong("chandrakumar", 0) <1 && prefs.getBoolean("supported", false) )
                {
                    entrance.setAdNetwork(slotFourLimits.network);
                    // This only preloads. The preloaded ad is shown later by tryShowInterstitial,
                    // which the gallery adapter calls.
                    entrance.preload(slotFourLimits.adId, orlando.this, slotFour);
                }
            }

        }

    }

    /**
     * Checks the write permission only, which is also the first permission
     * requestStoragePermissions asks for.
     */
    public boolean hasStoragePermission()  {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters through which BitmapLoader updates the activity's preview bitmap and its task
     * reference.
     */
    static void setCurrentBitmap(orlando activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoader(orlando activity, BitmapLoader loader) {
        activity.loader = loader;
    }

    /**
     * Streams the raw resource at the gallery position into Activity.setWallpaper, then records
     * RESULT_OK and opens the banner screen. An IOException skips both and is only logged.
     */
    private void setWallpaperFromRaw(int position) {
        try (InputStream wallpaper = getResources().openRawResource(rawIds.get(position))) {
            setWallpaper(wallpaper);
            setResult(RESULT_OK);
            openBannerAfterSave();
        } catch (IOException e) {
            Log.e("externally", e.getMessage());
        }
    }

    /**
     * Passes only when neither slotFour count has reached its beck22 limit, the same gate as in
     * showAdsIfAllowed. It also needs loadQualifies and isPreloadedReady to pass.
     */
    private void tryShowInterstitial() {
        // Parses the config again on every call, because fetchRemoteConfig may have replaced it
        // since onCreate.
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("balamurugan", empty), farmer.class);
        if (config.beck22 == null)
            config.beck22 = empty;
        overdrive slotFourLimits = new overdrive(config.beck22);

        if (entrance.shownToday(this,slotFour) < slotFourLimits.maxShownPerDay && entrance.clickedToday(this,slotFour)< slotFourLimits.maxClickedPerDay)
        {
            if(prefs.getLong("chandrakumar", 0) <1 && prefs.getBoolean("supported", false) )
            {
                if (entrance.loadQualifies(this, slotFour, slotFourLimits.minimumLoadsForFirstWeighing, slotFourLimits.weighingInterval, slotFourLimits.maxWeighings)) {
                    // Shows only an ad that showAdsIfAllowed or onResume already preloaded.
                    // Nothing is loaded here.
                    if (entrance.isPreloadedReady(this)) {
                        entrance.showPreloaded(this, slotFourLimits.delay, slotFour);
                    }

                }
            }
        }
    }

    /**
     * Helper method to fill the {@link #rawIds} and {@link #drawableIds} array lists
     * with the identifiers named in the two given string arrays
     */
    private void collectResourceIds(Resources resources, String packageName, int refers, int sush) {
        // Names that don't resolve give id 0 and are skipped. A missing name therefore shortens
        // that list and shifts every later position.
        String [] refer= resources.getStringArray(refers);
        for (String name : refer) {
            // The resource type comes from the "path" preference, so this must run after onCreate
            // has read it.
            int id = resources.getIdentifier(name, resType, packageName);
            if (id != 0) {
                rawIds.add(id);
            }
        }
        String [] sushi= resources.getStringArray(sush);
        for (String name : sushi) {
            int id = resources.getIdentifier(name, resType, packageName);
            if (id != 0) {
                drawableIds.add(id);
            }
        }
    }

    /** Helper method that initializes all the resource ids from the application's bundle */
    private void initResourceLists() {
        // 24 is only the starting capacity; both lists grow as names are added.
        drawableIds = new ArrayList<>(24);
        rawIds = new ArrayList<>(24);
        Resources resources = getResources();
        String packageName = getApplication().getPackageName();

        // R.array.refer fills rawIds with the full-size images, and R.array.sushi fills
        // drawableIds with the thumbnails the adapter shows.
        collectResourceIds(resources, packageName, R.array.refer, R.array.sushi);
    }






    /**
     * Updates the counters and starts the banner activity after the wallpaper is set
     */
    public void openBannerAfterSave() {

        // Copies "thomson" into "fading". "winner" counts wallpapers set during this launch, and
        // "banff" counts them across launches.
        editor = prefs.edit();
        editor.putString("fading", prefs.getString("thomson", empty));
        editor.putLong("winner", prefs.getLong("winner", 0) + 1);
        editor.putLong("banff", prefs.getLong("banff", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        Intent intent = new Intent(this, banner.class);
        startActivity(intent);
    }

    /**
     * "fading" is built from "mapquest" plus the same inhibitor, prefix, name, separator and
     * extension parts that name the saved file in saveWallpaperToDownloads.
     */
    public void saveSharedAndOpen() {

        editor = prefs.edit();
        // path of the image just saved
        editor.putString("fading", prefs.getString("mapquest", empty) + prefs.getString("inhibitor", empty) + mediaPrefix + selectedName + nameSeparator + fileExtension);
        // increment saved counter by 1
        editor.putLong("monetary", prefs.getLong("monetary", 0) + 1);
        // "shifts" is the lifetime save count, while "monetary" resets on each launch.
        editor.putLong("shifts", prefs.getLong("shifts", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        Intent intent = new Intent(this, banner.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every button acts on the gallery's selected position. On M and later, save and share
        // need the write permission; when it is missing, pendingAction records which action to
        // redo.
        switch (v.getId()) {
            case R.id.aashay:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());
                break;
            case R.id.amnesty:
                // Before M, storage permissions are granted at install time, so the action runs
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                        saveSharedAndOpen();
                    } else {
                        pendingAction = 1;
                        requestStoragePermissions();
                    }
                }
                else
                {
                        saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                        saveSharedAndOpen();
                }
                break;
            case R.id.secunia:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermissions();
                    }
                }
                else
                {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the raw image, writes it as PNG under a fixed name in a cache subfolder, then offers
     * a FileProvider content URI for that file through a chooser.
     */
    private void shareWallpaper(int position) {
        try (InputStream raw = getResources().openRawResource(rawIds.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(raw);
            File cachePath = new File(this.getCacheDir(), cacheDirName);
            cachePath.mkdirs(); // don't forget to make the directory
            try (FileOutputStream stream = new FileOutputStream(cachePath + pathSeparator + imageBaseName + nameSeparator + imageExtension)) { // overwrites this image every time
                // PNG is lossless, so Bitmap.compress ignores the quality argument here.
                bitmap.compress(Bitmap.CompressFormat.PNG, maxValue, stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If reading or writing fails, nothing is shared.
            return;
        }

        File imagePath = new File(this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, imageBaseName + nameSeparator + imageExtension);
        // The authority string must match the FileProvider the app declares, or getUriForFile
        // throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.NorneRa.forestwallpaper.naturewallpaper.background", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary read access to the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {

        // Ads held by the entrance helper are released first. An unfinished preview task is then
        // cancelled, so AsyncTask calls onCancelled instead of onPostExecute touching this
        // activity.
        entrance.releaseAds(this);
        super.onDestroy();

        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    /** When an item is selected, loads the full-size preview of the selected drawable */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        // Cancelling the running decode before starting a new one means only the most recently
        // selected item reaches the preview.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancelDecode();
        }
        if (!busy) {
            // The task receives the position, which doInBackground uses to index rawIds.
            loader = (BitmapLoader) new BitmapLoader(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // Do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();

        // prefs is fetched again because other screens may have changed the values since the last
        // read.
        prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        resumeCount++;

        boolean restart = false;

        // only resumes after the first one may show a banner
        if (resumeCount > 1) {
            if (resumeCount ==2)
            {
                restart = true;
            }
            if (resumeCount >2)
                restart = true;
            if (restart) {
                // Uses the config field as last parsed by showAdsIfAllowed, tryShowInterstitial or
                // getView. Nothing here parses it again.
                if (config.beck22 == null)
                    config.beck22 = empty;
                overdrive slotFourLimits = new overdrive(config.beck22);

                if (entrance.shownToday(this,slotFour) < slotFourLimits.maxShownPerDay && entrance.clickedToday(this,slotFour)< slotFourLimits.maxClickedPerDay)
                {
                    if(prefs.getLong("chandrakumar", 0) <1 && prefs.getBoolean("supported", false) )
                    {

                        if (entrance.isPreloadedReady(this)) {
                            // A ready ad preloaded for another placement is released and replaced,
                            // so the next ad shown is counted for slotFour.
                            if (!entrance.preloadedPlacement.equals(slotFour))
                            {
                                entrance.releaseAds(this);
                                entrance.setAdNetwork(slotFourLimits.network);
                                entrance.preload(slotFourLimits.adId, this, slotFour);
                            }
                        } else {
                            entrance.setAdNetwork(slotFourLimits.network);
                            entrance.preload(slotFourLimits.adId, this, slotFour);
                        }
                    }
                }
            }
            if (!restart) {
                this.finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        // Only the first result is checked, which is the write permission listed first in the
        // request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            switch (pendingAction) {
                case 1:
                    saveWallpaperToDownloads(gallery.getSelectedItemPosition());
                    saveSharedAndOpen();
                    break;

                case 2:
                    shareWallpaper(gallery.getSelectedItemPosition());
                    break;
            }
        }
    }

    /**
     * Decodes the full-size raw resource for one position off the main thread and puts it in the
     * preview. An out-of-memory error or a cancelled decode leaves the current preview in place.
     */
    class BitmapLoader extends AsyncTask<Integer, Void, Bitmap> {
        orlando activity;
        BitmapFactory.Options options;

        BitmapLoader(orlando activity) {
            this.activity = activity;

            options = new BitmapFactory.Options();
            // ARGB_8888 without dithering keeps full colour depth for the large preview.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode makes an ongoing decodeResource stop early, and cancel marks the
         * task so AsyncTask calls onCancelled instead of onPostExecute.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);

        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;

            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.rawIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is set by requestCancelDecode. A decode that finished despite that request
            // is recycled rather than shown.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();

                final ImageView view = activity.wallpaperView;
                view.setImageBitmap(b);

                setCurrentBitmap(activity, b);

                final Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();

                // Clearing the reference tells onItemSelected and onDestroy that no task is still
                // running.
                setLoader(activity, null);

            } else {
                b.recycle();
            }
        }
    }

    /** Adapter used to display previews of all the wallpapers available in the gallery */
    private class ImageAdapter extends BaseAdapter {
        // keep a copy of the activity to access the list of thumbnails
        orlando activity;

        /**
         * Taken from the activity so inflated items use the activity's theme.
         */
        private LayoutInflater inflater;

        ImageAdapter(orlando context) {
            activity = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            // The gallery length is the thumbnail count, so rawIds needs at least this many
            // entries for preview, save and share.
            return activity.drawableIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each bound view counts toward the next interstitial attempt. Before the first
            // attempt, viewCount must exceed rail + 5; after it, viewCount must exceed mackay.
            // Example: with rail 10 the first attempt happens on the 16th view; with mackay 20,
            // each later attempt happens on every 21st view. adShows increases even when nothing
            // is shown.
            viewCount++;
            Gson gson = new Gson();
            config = gson.fromJson(prefs.getString("balamurugan", empty), farmer.class);
            if (config != null) {
                if (adShows == 0)
                {
                    if (viewCount- 5> config.rail)
                    {
                        activity.tryShowInterstitial();
                        viewCount = 0;
                        adShows++;

                    }
                }
                else if (viewCount > config.mackay)
                {
                    activity.tryShowInterstitial();
                    viewCount = 0;
                    adShows++;
                }
            }

            ImageView picture;
            // Reuses the recycled view when the gallery offers one, and only inflates a new one
            // otherwise.
            if (convertView == null) {
                picture = (ImageView) inflater.inflate(R.layout.projection, parent, false);
            } else {
                picture = (ImageView) convertView;
            }

            int resourceID = activity.drawableIds.get(position);
            picture.setImageResource(resourceID);

            final Drawable d = picture.getDrawable();
            if (d != null) {
                d.setDither(true);
            } else {
                // Logged when the resource yields no drawable; the item is still returned without
                // an image.
                Log.e("wednesdays", String.format("aleem", resourceID, position));
            }

            return picture;
        }
    }
    /**
     * Reports only whether the active network is connected, not whether the database can actually
     * be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, and false only when
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            if (dir.mkdirs() == false) {
                Log.e("accelerate :: ", "achalendra");
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the raw file byte for byte into the public Downloads folder. The file name is built
     * from the preference parts and the R.array.refer entry, and copyStream then registers it with
     * MediaStore.
     */
    private void saveWallpaperToDownloads(int position) {
        BitmapFactory.decodeStream(getResources().openRawResource(rawIds.get(position)));
        // Indexing R.array.refer by gallery position matches rawIds only while every name in that
        // array resolves.
        selectedName = getResources().getStringArray(R.array.refer)[position];
        String assuredPath = String.valueOf(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() +  pathSeparator + prefs.getString("inhibitor", empty));
        String selectedImagePath = assuredPath+ mediaPrefix + selectedName + nameSeparator + fileExtension;
        File selectedImage = new File(selectedImagePath);
        // The resource is opened again by name, so the copy is the raw file itself and not a
        // re-encoded bitmap.
        final InputStream file = getResources().openRawResource(getResources().getIdentifier(selectedName, resType, getPackageName()));
        try {
            copyStream(file, selectedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the parent folders and the file, copies in 1 KB chunks, closes both streams, and
     * then registers the file with MediaStore.
     */
    public void copyStream(InputStream in, File dst) throws IOException
    {
        dst.getParentFile().mkdirs();
        dst.createNewFile();

        // The existing variable in is listed as a resource, a form available since Java 9, so the
        // input stream is closed along with the output.
        try (in; FileOutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream. The > 0 test also stops on a zero-length read.
            while ((len = in.read(buf)) > 0)  {
                out.write(buf, 0, len);
            }
        }
        registerMediaImage(dst);
    }

    /**
     * Inserts a MediaStore image row holding the file path, a MIME wildcard built from
     * imageBaseName, and the current time in milliseconds. The column keys come from preferences,
     * so they must name real MediaStore columns for the insert to succeed.
     */
    private void registerMediaImage(File dst) {
        //add to media library
        ContentValues image = new ContentValues();
        image.put(mediaPrefix + mediaDataKey, dst.getAbsolutePath());
        image.put(mimeKey , imageBaseName+ "/*");
        image.put(dateAddedKey, System.currentTimeMillis());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    public boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, including states Play services could update or fix,
        // counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the entrance helper, which handles them for its ads.
        entrance.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the raw config resource: hex text XOR-ed with a key derived from the package name,
     * one entry per line with the preference name and value in quotes.
     */
    private String loadPreferencesFromRaw() {
        BufferedReader reader = null;
        try {
            InputStream stream = getResources().openRawResource(R.raw.fuck);
            reader = new BufferedReader(new InputStreamReader(stream));
            // The buffer is sized from available(), which is treated as the whole resource length,
            // and is filled by a single read.
            final char[] buffer = new char[stream.available()];
            reader.read(buffer);
            reader.close();
            // The key given to unxorHex is the hex text that xorToHex returns, not the raw XOR
            // characters.
            String key = xorToHex("com.NorneRa.forestwallpaper.naturewallpaper.backgroundgoogle", "dnuorgkcab.repapllawerutan.repapllawtserof.repapllaWnedraG.moc");
            String decoded = unxorHex(new String(buffer), key);
            editor = prefs.edit();
            String[] lines = decoded.split("\n");
            for (int i = 0; i<lines.length; i++)
            {
                String line1 = lines[i];
                // A line like "a" = "b" splits on quotes into four pieces, with the name at index
                // 1 and the value at index 3. Lines with fewer than four pieces are skipped.
                String[] lineData = line1.split("\"");
                if (lineData.length > 3)
                {
                    String preferenceName = lineData[1];
                    String preferenceValue = lineData[3];
                    editor.putString(preferenceName, preferenceValue);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("cultures", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    /**
     * Must run after the preference fields are read, because initResourceLists resolves names with
     * resType.
     */
    private void setupGallery() {
        viewCount = 0;
        setContentView(R.layout.readers);
        // Load all the images from the application's resources
        initResourceLists();

        gallery = findViewById(R.id.giving);

        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // The gallery sends no selection callbacks during a fling, so preview decoding starts only
        // when it settles.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.aashay).setOnClickListener(this);

        findViewById(R.id.amnesty).setOnClickListener(this);

        findViewById(R.id.secunia).setOnClickListener(this);
        wallpaperView = findViewById(R.id.recovering);
    }

    /**
     * Each pair of hex digits forms one byte, which is XOR-ed with the key character at the same
     * byte index. Example: hex "41" with key character 0x01 gives 0x40. The hex text must have an
     * even length, or substring throws.
     */
    private static String unxorHex(String hexText, String key) {
        StringBuilder sb = new StringBuilder();

        // Doubling continues until the key has at least as many characters as the decoded output.
        while (key.length() < hexText.length() / 2) {
            key += key;
        }
        int n = 0;
        while (n < hexText.length()) {
            String hexPair = hexText.substring(n, n + 2);
            int decimal = Integer.parseInt(hexPair, 16);

            sb.append(Character.toString((char) (decimal ^ key.charAt(n / 2))));
            n = n + 2;
        }
        return sb.toString();
    }

    /**
     * Works in the other direction: each input character XOR-ed with the key character becomes
     * lowercase hex. For example, 'A' (0x41) XOR-ed with key character 0x41 gives "00".
     */
    private static String xorToHex(String input, String key) {
        String output = "";

        while (key.length() < input.length()) {
            key += key;
        }


        for (int n = 0; n < input.length(); n++) {
            String hexPair = Integer.toHexString(Integer.valueOf(input.charAt(n)) ^ Integer.valueOf(key.charAt(n)));
            // Values below 16 get a leading zero, so each character of 0xFF or below always takes
            // exactly two digits.
            if (hexPair.length() < 2) {
                hexPair = "0" + hexPair;
            }
            if (n == 0) {
                output = hexPair;
            } else {
                output += hexPair;
            }
        }

        return output;
    }
}
