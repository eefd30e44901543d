package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.widget.Button;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches orlando as Android does, with Robolectric as the host, and prints what the
 * screen holds. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        orlando activity = Robolectric.buildActivity(orlando.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.giving);
        System.out.println("Gallery: " + gallery.getAdapter().getCount() + " wallpapers");
        for (int id : new int[] {R.id.aashay, R.id.amnesty, R.id.secunia}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
