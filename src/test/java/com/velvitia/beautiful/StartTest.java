/*
 * Checks the launch path: with both server versions set to the app's own versionName, the welcome
 * screen hands over to the main screen, whose tab bar must hold four tabs titled 首页 first and 我
 * last.
 */
package com.velvitia.beautiful;

import com.flyco.tablayout.CommonTabLayout;
import com.velvitia.beautiful.activity.MainActivity;
import com.velvitia.beautiful.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void welcomeGoesOnToMainWithItsFourTabs() {
        server.setVersions(AppConfig.versionName, AppConfig.versionName);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        MainActivity main = follow(welcome, MainActivity.class);
        CommonTabLayout tabs = main.findViewById(R.id.main_activity_ctl);
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        // Index 3 is the last tab, since the count checked above is 4.
        assertEquals("我", tabs.getTitleView(3).getText().toString());
    }
}
