package app.winscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrorel.hamsavahini.Atibha_IBomb_AA.Atibha_MainActivity_AA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import app.state.AppState;
import testsupport.AppTest;

/** The AdConfig regexes read a page's picture URL and id (group 2) into AppState. */
@RunWith(RobolectricTestRunner.class)
public class UrlParseCallbackTest {

    private Atibha_MainActivity_AA activity;

    @Before
    public void setUp() {
        AppTest.prepare();
        activity = Robolectric.buildActivity(Atibha_MainActivity_AA.class).setup().get();
        activity.userName = "carol";
    }

    @After
    public void tearDown() {
        AppState.pictureUrl = null;
        AppState.mediaId = "";
        AppState.accountName = "";
    }

    @Test
    public void readsTheUrlWithItsEscapedAmpersandsAndTheId() {
        new UrlParseCallback(activity.new FollowersTask()).onResponse(
                "{\"user\":{\"id\":\"1003\",\"profile_pic_url_hd\":\"http://host/c.png?a=1\\u0026b=2\",\"username\":\"carol\"}}");

        assertEquals("http://host/c.png?a=1&b=2", AppState.pictureUrl.toString());
        assertEquals("1003", AppState.mediaId);
        assertEquals("carol", AppState.accountName);
    }

    @Test
    public void aPageWithoutTheValuesClearsTheOldUrlAndTheId() throws Exception {
        AppState.pictureUrl = new URL("http://host/old.png");
        AppState.mediaId = "2001";

        new SecondUrlParseCallback(activity.new LikesTask()).onResponse("<html>Sorry, this page isn't available.</html>");

        assertNull(AppState.pictureUrl);
        assertEquals("", AppState.mediaId);
    }
}
