/*
 * Shows a countdown screen that starts a download through the Utils helper, either when the user
 * taps the main layout or when the count reaches zero. onResume starts a daemon Timer whose task
 * fires every second and only posts an empty message. The Handler then lowers timeout and updates
 * the text on the main thread. At zero the handler downloads with the "AUTO_DIALOG" argument,
 * cancels the timer and closes the screen. onPause cancels the timer, so a screen that is left and
 * resumed counts again from 5.
 */
package com.dorroto.apps.weatherpaperlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroto.apps.weatherpaperlib.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity install Amber Weather App
 */

public class GetWeatherAppActivity extends Activity {

    Context context;
    /**
     * Points at the screen that most recently passed through onCreate.
     */
    public static GetWeatherAppActivity instance;

    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Seconds left. onResume sets it to 5 before each countdown starts, so this initial value is
     * never shown.
     */
    private int timeout = 3;
    private TextView timeoutView = null;
    LinearLayout mainLayout;

    /**
     * Setting timer to null after cancel is what lets onResume schedule a fresh one. The null
     * check makes a second call do nothing.
     */
    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while the screen is not in the foreground, so the download cannot start
        // from the background.
        releaseTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        instance = this;

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        setContentView(R.layout.install_main_app);

        mainLayout = (LinearLayout) findViewById(R.id.get_weather_main_layout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the countdown first so the tick handler cannot start a second download
                // after the user has tapped, and closes like the automatic download does.
                releaseTimer();
                Utils.downloadDorroTo(context);
                finish();
            }
        });

        timeoutView = (TextView) findViewById(R.id.dialog_install_main_app_timeout);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guards against a second Timer, which would make the count drop twice per second.
        if (timer == null) {
            if (timeoutView != null) {
                timeout = 5;
                timeoutView.setText(Long.toString(timeout));
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, so it touches no views and only posts to
                        // the Handler, which was created on the main thread.
                        handler.obtainMessage().sendToTarget();
                    }
                };

                timer = new Timer(true);
                // The first tick comes after one second, then one per second: 5 becomes 4, 3, 2,
                // 1, 0, so the download starts about five seconds after resuming.
                timer.schedule(timerTask, 1000, 1000);
            }
        }
    }

    // counts down once per second and starts the download when it reaches zero
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            timeout--;
            if (timeoutView != null) {
                timeoutView.setText(Long.toString(timeout));
            }
            if (timeout <= 0) {
                Utils.downloadDorroTo(context, "AUTO_DIALOG");
                // Cancelling here stops further ticks from starting a second download.
                releaseTimer();
                finish();
            }
        }
    };
}
