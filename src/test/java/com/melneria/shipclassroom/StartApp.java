package com.melneria.shipclassroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneria.sibrain.stub.SibrainServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on this host (README): the API stand-in on 127.0.0.1, MyApplication and MainActivity under
 * Robolectric, then the texts each tab shows. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SibrainServer server = SibrainServer.start();
        server.useForApp();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tab_main);
            // Lets the home tab load before the first select.
            settle();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabs.getTabAt(i).select();
                settle();
                System.out.println("== " + tabs.getTabAt(i).getText());
                Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
                List<String> texts = new ArrayList<>();
                collect(fragment.getView(), texts);
                System.out.println(String.join(" | ", texts));
            }
        } finally {
            // Stopped even when a tab throws.
            server.stop();
        }
    }

    /** Lets the answers of the server (on OkHttp's threads) reach the main thread and the views lay out. */
    private static void settle() throws InterruptedException {
        // A fixed 30 rounds of 50 ms, about 1.5 s, with no condition, so it never fails.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped with all their children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
