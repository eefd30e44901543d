/*
 * Drives orlando, the gallery activity, through launch, its set, save and share buttons, the
 * remote settings copy, and the launch and browse ads. Each test begins with launch(), which runs
 * create through resume, so launch-time work (stored settings, the placement roll, a launch ad) is
 * done before the first check. Ads answer synchronously, because the interstitial classes on the
 * test classpath load at once for a non-empty id and open and close inside show.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

public class OrlandoTest extends AppTestBase {

    @Test
    public void launchFillsGalleryAndPreview() {
        // Running AsyncTasks inline and idling the main looper lets the image loading finish, and
        // its posted results run, before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        orlando activity = launch().get();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.giving);
        assertEquals(3, activity.getResources().getStringArray(R.array.refer).length);
        assertEquals(3, gallery.getAdapter().getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.recovering)).getDrawable());
        // By default "supported" ends true, the "ancient" text is copied from "rsvp", and the
        // launch placement gets a roll from 1 up to the "yale" setting, both ends included.
        assertTrue(prefs().getBoolean("supported", false));
        assertEquals(setting("rsvp"), setting("ancient"));
        long roll = prefs().getLong("exeter" + setting("muscular"), 0);
        assertTrue(roll >= 1 && roll <= Long.parseLong(setting("yale")));
    }

    @Test
    public void setWallpaperCountsAndOpensBanner() {
        orlando activity = launch().get();
        activity.findViewById(R.id.aashay).performClick();

        // The shadow WallpaperManager keeps a bitmap per flag, so reading FLAG_SYSTEM shows that
        // the set reached the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, prefs().getLong("winner", 0));
        assertEquals(1, prefs().getLong("banff", 0));
        assertEquals(setting("thomson"), setting("fading"));
        assertEquals(banner.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveAsksPermissionThenCopiesIntoDownloads() {
        orlando activity = launch().get();
        activity.findViewById(R.id.amnesty).performClick();
        assertEquals(0, prefs().getLong("monetary", 0));
        grantRequestedPermissions(activity);

        // The file name wraps the first refer entry, the wallpaper selected at launch, in four
        // settings values.
        String name = activity.getResources().getStringArray(R.array.refer)[0];
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                setting("inhibitor") + setting("blackpool") + name + setting("kaunteya") + setting("warfare"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // MediaStore must hold exactly one image row, whose path column, named by two settings
        // joined, points at the saved file.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(saved.getPath(), row.getString(row.getColumnIndexOrThrow(setting("blackpool") + setting("egypt"))));
        }
        assertEquals(1, prefs().getLong("monetary", 0));
        assertEquals(1, prefs().getLong("shifts", 0));
        assertTrue(setting("fading").startsWith(setting("mapquest")));
        assertEquals(banner.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        long length = saved.length();
        activity.findViewById(R.id.amnesty).performClick();
        assertEquals(length, saved.length());
    }

    @Test
    public void shareSendsContentUriOfCachedPng() throws Exception {
        orlando activity = launch().get();
        activity.findViewById(R.id.secunia).performClick();
        grantRequestedPermissions(activity);

        // The chooser wraps the ACTION_SEND intent, whose stream URI uses the app's package name
        // as authority and must open as a decodable image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        try (InputStream png = activity.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(png));
        }
    }

    private static void grantRequestedPermissions(orlando activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        // Android's requestPermissions starts an activity for the system dialog, so that intent is
        // dropped, and the next getNextStartedActivity returns what orlando starts after the
        // grant.
        shadowOf(activity).getNextStartedActivity();
        // The grant is recorded on the application shadow, so permission checks pass, before the
        // result with every entry PERMISSION_GRANTED reaches orlando's callback.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @Test
    public void remoteSettingsUploadDefaultOrStoreAnotherVersion() {
        // The first launch, with no Play services package installed, stores the settings that name
        // the database node; the node is then emptied so the next launch finds nothing there.
        launch();
        DatabaseReference node = FirebaseDatabase.getInstance().getReference(setting("fairfax") + setting("varindra"));
        node.setValue(null);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        launch();
        donated uploaded = read(node);
        // With the node empty, the launch uploaded the default: "mint" equals the "yale" setting
        // and the nested "rail" equals "goodies".
        assertEquals(Long.parseLong(setting("yale")), uploaded.mint);
        assertEquals(Long.parseLong(setting("goodies")), uploaded.prafulla.rail);

        // A different mint on the node makes the next launch take the node's settings, storing its
        // mint under "gloves" and its rail of 3 in the local config.
        uploaded.mint++;
        uploaded.prafulla.rail = 3;
        node.setValue(uploaded);
        launch();
        assertEquals(uploaded.mint, prefs().getLong("gloves", 0));
        assertEquals(3, new Gson().fromJson(setting("balamurugan"), farmer.class).rail);
    }

    private static donated read(DatabaseReference node) {
        donated[] found = new donated[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(donated.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // found[0] is read as soon as the listener is added, so read relies on the database
        // answering on the calling thread; a later answer would leave it null.
        return found[0];
    }

    @Test
    public void launchAdShowsOnlyAfterDelayScreenReturnsOk() {
        configure(c -> {
            c.beck21 = limits("ranger", 3, "launch-unit");
            c.beck22 = limits("ranger", 0, "later-unit");
        });
        orlando activity = launch().get();
        // Both the launch placement and the one under "masks" count a show as soon as the delay
        // screen starts, before any result comes back.
        assertEquals(1, shown(activity, "muscular"));
        assertEquals(1, shown(activity, "masks"));

        ShadowActivity.IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(recognize.class.getName(), delay.intent.getComponent().getClassName());
        assertEquals(3, delay.intent.getLongExtra("downtime", 0));
        assertEquals(setting("rsvp"), delay.intent.getStringExtra("ancient"));
        // The delay screen gets the limit's delay of 3 as "downtime" and the "rsvp" text as
        // "ancient", and the marker holds the "detailing" value while it runs.
        assertEquals(setting("detailing"), setting("newest"));

        // Neither a cancelled result nor an OK under another request code may show the ad; only OK
        // for the delay screen's own code moves the marker to "raton" and preloads the second
        // limit string's ad.
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(delay.requestCode + 1, Activity.RESULT_OK, null);
        assertEquals(setting("detailing"), setting("newest"));
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_OK, null);
        assertEquals(setting("raton"), setting("newest"));
        assertTrue(entrance.isPreloadedReady(activity));
    }

    @Test
    public void launchGateRollAndDestroyingShowNothing() {
        configure(c -> {
            c.mania = 0;
            c.beck21 = limits("ranger", 0, "launch-unit");
        });
        orlando activity = launch().get();
        // "mania" at 0 leaves "supported" false and shows no launch ad, even with a zero delay and
        // an id.
        assertFalse(prefs().getBoolean("supported", true));
        assertEquals(0, shown(activity, "muscular"));

        store(c -> {
            c.mania = 100;
            c.karun = setting("destroying");
        });
        activity = launch().get();
        // At 100 "supported" becomes true, yet "karun" set to the "destroying" value still keeps
        // the launch ad from showing, while "adds" is turned on.
        assertTrue(prefs().getBoolean("supported", false));
        assertTrue(prefs().getBoolean("adds", false));
        assertEquals(0, shown(activity, "muscular"));
    }

    @Test
    public void browsingShowsPreloadedAdPastRailThenResumePreloads() {
        configure(c -> {
            c.rail = 1000;
            c.beck22 = limits("gratuit", 0, "browse-placement");
        });
        ActivityController<orlando> controller = launch();
        orlando activity = controller.get();
        assertTrue(entrance.isPreloadedReady(activity));
        // A rail of 1000 keeps the launch-time views from showing an ad; after the stored rail
        // drops to 2 and viewCount is cleared, counting starts again from zero.
        store(c -> c.rail = 2);
        activity.viewCount = 0;

        Gallery gallery = activity.findViewById(R.id.giving);
        for (int view = 1; view <= 7; view++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(0, shown(activity, "yves"));
        // Seven views show nothing and the eighth shows the preloaded ad under "yves", which uses
        // it up until pause and resume preload another.
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, shown(activity, "yves"));
        assertEquals(setting("raton"), setting("newest"));
        assertFalse(entrance.isPreloadedReady(activity));

        controller.pause().resume();
        assertTrue(entrance.isPreloadedReady(activity));
    }

    @Test
    public void unityLaunchAdIsShownAndItsCompletionCounted() {
        // An "intend" id of two parts joined by '#' lets the launch ad complete, which counts one
        // click for the launch placement and one under "masks".
        configure(c -> c.beck21 = limits("intend", 0, "game-7#launch-7"));
        orlando activity = launch().get();
        assertEquals(1, entrance.clickedToday(activity, setting("muscular")));
        assertEquals(1, entrance.clickedToday(activity, setting("masks")));
    }
}
