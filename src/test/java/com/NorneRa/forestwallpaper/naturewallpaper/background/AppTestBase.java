package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

/** Shared steps of the tests: the app's "cultures" preferences and launches as Android does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cultures", Context.MODE_PRIVATE);
    }

    /** A value of the shipped settings file, as orlando's own reader stored it. */
    static String setting(String name) {
        return prefs().getString(name, "");
    }

    static ActivityController<orlando> launch() {
        return Robolectric.buildActivity(orlando.class).setup();
    }

    /** Launches once so that the default config is stored, then changes it as a later launch finds it. */
    static void configure(Consumer<farmer> change) {
        launch();
        store(change);
    }

    static void store(Consumer<farmer> change) {
        farmer config = new Gson().fromJson(setting("balamurugan"), farmer.class);
        change.accept(config);
        prefs().edit().putString("balamurugan", new Gson().toJson(config)).apply();
    }

    /** A limits string: five shows, the delay, five clicks, from the first load on, every weighing. */
    static String limits(String networkSetting, long delay, String id) {
        return "5," + delay + ",5,0,1,101," + setting(networkSetting) + "," + id;
    }

    static long shown(Activity activity, String placementSetting) {
        return entrance.shownToday(activity, setting(placementSetting));
    }
}
