/*
 * Checks the in-app web screen under Robolectric. open() starts it the way another activity would:
 * it calls the static launch method and replays the intent that launch recorded. The test then
 * reads back the title, the loaded page and the two ways of closing the screen. A custom WebView
 * shadow, registered for the whole class through @Config, records postUrl calls so that a page
 * sent by POST can be told apart from one loaded by GET. Cchamdasi state is reset after each test.
 */
package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import app.social.instagram.SocialUtils;
import testsupport.AppTest;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScreenTest.PostingWebView.class)
public class WebScreenTest {

    /** A WebView that keeps what was posted to it. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the activity posts to the view; the test reads them directly
         * once the shadow is pulled out with Shadow.extract.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decodes the body with the platform default charset, which is enough for the plain
            // ASCII form data the test compares.
            postedData = new String(postData);
        }
    }

    @Before
    public void setUp() {
        AppTest.prepare();
    }

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    /**
     * Goes through launch rather than building the intent by hand, so the test also covers the
     * extras launch puts into the intent.
     */
    private static Cchamdasi_AppWebActivity_CC open(String url, String title) {
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        Cchamdasi_AppWebActivity_CC.launch(caller, url, title);
        // getNextStartedActivity takes the intent that launch started from the caller's queue and
        // removes it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(Cchamdasi_AppWebActivity_CC.class, intent).setup().get();
    }

    @Test
    public void theWebScreenShowsItsPageAndPostsTheBalanceToDating() {
        Cchamdasi_AppWebActivity_CC help = open("http://127.0.0.1/help", "Help");
        assertEquals("Help", ((TextView) help.findViewById(R.id.title_web)).getText().toString());
        assertEquals("http://127.0.0.1/help", shadowOf((WebView) help.findViewById(R.id.w_id)).getLastLoadedUrl());
        help.onOptionsItemSelected(new RoboMenuItem(R.id.web_close));
        assertTrue(help.isFinishing());

        // The balance must be set before the dating page opens. Form encoding turns its space into
        // a plus, so "12 5" is posted as "data=12+5".
        SocialUtils.coinsBalance = "12 5";
        Cchamdasi_AppWebActivity_CC dating = open("http://127.0.0.1/dating", "Dating");
        PostingWebView web = Shadow.extract(dating.findViewById(R.id.w_id));
        // A POSTed page never goes through loadUrl, so the last loaded URL stays null.
        assertNull(web.getLastLoadedUrl());
        assertEquals("http://127.0.0.1/dating", web.postedUrl);
        assertEquals("data=12+5", web.postedData);
        // The dating screen is closed with the home (up) button, while the help screen is closed
        // with its menu item, so both close paths are covered.
        dating.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(dating.isFinishing());
    }
}
