package com.NorneRa.forestwallpaper.naturewallpaper.background;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Delay screen that entrance starts for a result before an ad. It shows the "ancient" text and,
 * after "downtime" seconds, returns RESULT_OK so that entrance.handleActivityResult shows the ad.
 * Leaving it earlier returns no OK and so no ad.
 */
public class recognize extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recognize);
        ((TextView) findViewById(R.id.ancient)).setText(getIntent().getStringExtra("ancient"));

        long downtime = getIntent().getLongExtra("downtime", 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, downtime * 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
