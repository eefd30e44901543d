/*
 * Checks the banner screen that setting a wallpaper opens: its rating texts, when its own ad takes
 * over, where its start and continue buttons lead, and whether it stays open on return. openBanner
 * goes through a real set click in a fresh orlando, so each banner here starts from orlando's set
 * path. Tests change the ad limits with store between openings. They read counters and markers
 * back from the "cultures" preferences and compare them with values of the shipped settings rather
 * than literals.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BannerTest extends AppTestBase {

    /** Sets the selected wallpaper in a new launch and opens the banner that the set starts. */
    private static ActivityController<banner> openBanner() {
        orlando gallery = launch().get();
        gallery.findViewById(R.id.aashay).performClick();
        // Building from the intent the click started hands banner any extras orlando put on it;
        // getNextStartedActivity also takes that intent off the queue, so later checks see only
        // what banner starts.
        return Robolectric.buildActivity(banner.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    private static String text(banner screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithRatingBlockUntilItsOwnAdIsDue() {
        banner screen = openBanner().get();
        // With the default limits no banner ad is due, so the rating block is shown and its texts
        // come straight from the settings.
        assertEquals(setting("drive"), text(screen, R.id.condensed));
        assertEquals(setting("thomson"), text(screen, R.id.gets));
        assertEquals(setting("earth"), text(screen, R.id.madhukar));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bulletin).getVisibility());
        assertEquals(setting("ayushman"), ((TextView) screen.findViewById(R.id.deliberate)).getText().toString());

        // A zero delay and a non-empty id in both banner limit strings make the next banner's own
        // ad due at once and give it a later ad to preload.
        store(c -> {
            c.beck31 = limits("ranger", 0, "banner-unit");
            c.beck32 = limits("ranger", 0, "banner-later-unit");
        });
        screen = openBanner().get();
        // Once its ad has shown, the madhukar text switches to another setting and the bulletin
        // block goes away; the show is counted under "bild" and the second limit string's ad stays
        // preloaded for banner.
        assertEquals(setting("kung"), text(screen, R.id.madhukar));
        assertEquals(View.GONE, screen.findViewById(R.id.bulletin).getVisibility());
        assertEquals(1, shown(screen, "bild"));
        assertEquals(setting("raton"), setting("newest"));
        assertTrue(entrance.isPreloadedReady(screen));
    }

    @Test
    public void secondSetOfALaunchHidesContinueAndCentresStart() {
        orlando gallery = launch().get();
        gallery.findViewById(R.id.aashay).performClick();
        // Built without an intent, the two screens can differ only through state the clicks stored
        // outside it, so the first and second set of one launch must leave different state behind.
        banner first = Robolectric.buildActivity(banner.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.might).getVisibility());

        gallery.findViewById(R.id.aashay).performClick();
        banner second = Robolectric.buildActivity(banner.class).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.might).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) second.findViewById(R.id.deliberate).getLayoutParams()).getRules();
        // getRules holds one entry per verb: TRUE marks CENTER_IN_PARENT as set, and 0 marks
        // ALIGN_PARENT_RIGHT as not set.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs().getLong("colts", 0));
    }

    @Test
    public void startRatesInStoreAppElseInBrowser() {
        banner screen = openBanner().get();
        screen.findViewById(R.id.deliberate).performClick();
        // With no activity resolving the "startup" link, start opens the "bugs" link plus the
        // package name and counts one under "chandrakumar".
        assertEquals(Uri.parse(setting("bugs") + screen.getPackageName()), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(1, prefs().getLong("chandrakumar", 0));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("roaming");
        // Registering an activity in the "roaming" package for this link makes it resolvable, so
        // start must now go to that package.
        Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("startup") + screen.getPackageName()));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(details, store);
        // The counter goes back to 0 because at 1 start opens the gallery instead, as the next
        // test shows.
        prefs().edit().putLong("chandrakumar", 0).apply();
        screen = openBanner().get();
        screen.findViewById(R.id.deliberate).performClick();
        assertEquals(setting("roaming"), shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void startOpensPromotedLinkOnEvenCountsElseGallery() {
        launch();
        prefs().edit().putLong("chandrakumar", 1).apply();
        banner screen = openBanner().get();
        screen.findViewById(R.id.deliberate).performClick();
        assertEquals(orlando.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        orlando gallery = launch().get();
        gallery.findViewById(R.id.aashay).performClick();
        gallery.findViewById(R.id.aashay).performClick();
        screen = Robolectric.buildActivity(banner.class).setup().get();
        screen.findViewById(R.id.deliberate).performClick();
        Intent promoted = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(setting("master") + setting("herald")), promoted.getData());
        int flags = Integer.parseInt(setting("payment"));
        // Masking with the expected bits checks only that all of them are set, so other flags on
        // the intent do not fail the test.
        assertEquals(flags, promoted.getFlags() & flags);
        assertEquals(setting("algebraic"), setting("newest"));
    }

    @Test
    public void continueShowsPreloadedAdElseCloses() {
        banner screen = openBanner().get();
        screen.findViewById(R.id.might).performClick();
        assertTrue(screen.isFinishing());

        store(c -> c.beck32 = limits("ranger", 0, "banner-later-unit"));
        screen = openBanner().get();
        screen.findViewById(R.id.might).performClick();
        // With the second banner limit string's ad preloaded, continue shows it under "heroes" and
        // keeps the banner open instead of closing it.
        assertFalse(screen.isFinishing());
        assertEquals(1, shown(screen, "heroes"));
        assertEquals(setting("raton"), setting("newest"));

        screen.findViewById(R.id.latitude).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningStaysOpenOnlyForNamedMarkers() {
        ActivityController<banner> controller = openBanner();
        // Changing the "newest" marker between pause and resume makes resume act as on a return:
        // the "detailing" value keeps the banner open and is replaced by the "manuscript" value,
        // while the "algebraic" value closes it.
        controller.pause();
        prefs().edit().putString("newest", setting("detailing")).apply();
        controller.resume();
        assertFalse(controller.get().isFinishing());
        assertEquals(setting("manuscript"), setting("newest"));

        controller.pause();
        prefs().edit().putString("newest", setting("algebraic")).apply();
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }
}
