/*
 * Exercises entrance's static helpers directly, with an orlando as context: the load rule for a
 * placement, today's per-placement counters, which activity class owns a preloaded ad, and what
 * blank ids or an unknown network do.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.sql.Date;

public class EntranceTest extends AppTestBase {

    @Test
    public void loadQualifiesPastTheMinimumOnTheIntervalWhileWeighingsAreLeft() {
        orlando activity = launch().get();
        boolean[] qualified = new boolean[6];
        for (int load = 0; load < 6; load++) {
            // With the first two numbers at 2, the third and fifth calls qualify: the first load
            // past the minimum, then every second load.
            qualified[load] = entrance.loadQualifies(activity, "probe", 2L, 2L, 1L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, true, false}, qualified);

        // With 1 stored under "exeter" plus the placement, the seventh call, next on the interval,
        // no longer qualifies.
        prefs().edit().putLong("exeter" + "probe", 1).apply();
        assertFalse(entrance.loadQualifies(activity, "probe", 2L, 2L, 1L));
    }

    @Test
    public void countersAreReadForTodayAndThePlacement() {
        orlando activity = launch().get();
        // java.sql.Date prints yyyy-mm-dd, so dropping the dashes gives the eight-digit day that
        // the counter keys carry between their prefix and the placement.
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        prefs().edit().putLong("weighing" + today + "probe", 4).putLong("scaling" + today + "probe", 2).apply();
        assertEquals(4, entrance.shownToday(activity, "probe"));
        assertEquals(2, entrance.clickedToday(activity, "probe"));
        assertEquals(0, entrance.shownToday(activity, "other"));
    }

    @Test
    public void preloadedAdIsReadyOnlyForTheActivityClassThatLoadedIt() {
        configure(c -> c.beck22 = limits("gratuit", 0, "later-placement"));
        orlando activity = launch().get();
        banner other = Robolectric.buildActivity(banner.class).setup().get();
        // The preloaded ad belongs to orlando, which loaded it; showing it from banner counts
        // nothing and leaves it ready for orlando.
        assertTrue(entrance.isPreloadedReady(activity));
        assertFalse(entrance.isPreloadedReady(other));

        entrance.showPreloaded(other, 0, setting("yves"));
        assertEquals(0, shown(other, "yves"));
        assertTrue(entrance.isPreloadedReady(activity));
    }

    @Test
    public void readinessOfAnUnknownNetworkIsFalseWithErrorToastsBeforeAnyPreloadedShow() throws Exception {
        configure(c -> c.beck22 = limits("gratuit", 0, "later-placement"));
        orlando activity = launch().get();
        Field showContext = entrance.class.getDeclaredField("appContext");
        showContext.setAccessible(true);
        // Clearing the static appContext puts entrance back in its state before any preloaded
        // show; the unknown network must then give false rather than fail.
        showContext.set(null, null);
        prefs().edit().putBoolean("adds", true).apply();
        entrance.setAdNetwork("unknown");
        assertFalse(entrance.isPreloadedReady(activity));
    }

    @Test
    public void emptyOrMalformedIdsShowNothing() {
        configure(c -> c.beck21 = limits("ranger", 3, " "));
        orlando activity = launch().get();
        // A delay of 3 would start the delay screen, as in OrlandoTest, so its absence shows that
        // the blank id stopped the launch ad first.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, shown(activity, "muscular"));

        // An "intend" id without the '#' that OrlandoTest's launch id carries records no click.
        store(c -> c.beck21 = limits("intend", 0, "game-without-placement"));
        activity = launch().get();
        assertEquals(0, entrance.clickedToday(activity, setting("muscular")));
    }
}
