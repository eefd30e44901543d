/*
 * Runs the delay screen with a two-second downtime: it must show the given text and finish with
 * RESULT_OK only once the delay has passed, and when left early it must keep RESULT_CANCELED.
 */
package com.NorneRa.forestwallpaper.naturewallpaper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class RecognizeTest extends AppTestBase {

    private static ActivityController<recognize> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), recognize.class)
                .putExtra("downtime", 2L)
                .putExtra("ancient", "Your ad starts soon");
        return Robolectric.buildActivity(recognize.class, intent).setup();
    }

    @Test
    public void returnsOkAfterTheDelayButNotWhenLeftEarly() {
        recognize screen = start().get();
        assertEquals("Your ad starts soon", ((TextView) screen.findViewById(R.id.ancient)).getText().toString());
        // 1900 ms stays short of the 2000 ms delay; the next 100 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        ActivityController<recognize> early = start();
        early.get().onBackPressed();
        // Destroying removes the pending callback, so idling 3 seconds, past the delay, cannot set
        // RESULT_OK on the early screen.
        early.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(early.get()).getResultCode());
    }
}
