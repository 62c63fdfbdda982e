/*
 * Starts MainActivity in the real MyApplication and checks the tab bar (five tabs, first and last
 * titles) and that the home list fills from the server.
 */
package com.melneria.shipclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsWithFiveTabsAndHomeFilledFromServer() throws Exception {
        // Guards that the manifest's application class is in use, which the rest of the test
        // depends on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_main);
        assertEquals(5, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(4).getText().toString());

        RecyclerView home = activity.findViewById(R.id.home_recyvie);
        // the header plus the default city's three course groups
        await(() -> home.getAdapter().getItemCount() == 4);
    }
}
