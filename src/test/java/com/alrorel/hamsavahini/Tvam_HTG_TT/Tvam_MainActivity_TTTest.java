/*
 * Robolectric tests of Tvam_MainActivity_TT's category list. Each test starts the activity through
 * start(), which runs it through setup and then drains the main looper, and reads row titles
 * through shown(). Two tests run two starts against the same database file, which shows whether
 * the activity copies the asset again or reads the existing copy. setUp and tearDown keep the
 * static ad counter and RTL flag from leaking between tests, because such statics keep their
 * values from one test to the next.
 */
package com.alrorel.hamsavahini.Tvam_HTG_TT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alrorel.hamsavahini.R;

import app.ads.InterstitialManager;
import app.core.common.categories.LayoutSettings;
import testsupport.AppTest;

@RunWith(RobolectricTestRunner.class)
public class Tvam_MainActivity_TTTest {

    /**
     * The value InterstitialManager.adCounter had before this test; tearDown writes it back so the
     * next test starts from the same count.
     */
    private int adCounter;

    @Before
    public void setUp() {
        AppTest.prepare();
        adCounter = InterstitialManager.adCounter;
    }

    @After
    public void tearDown() {
        InterstitialManager.adCounter = adCounter;
        // Reset to false rather than saved and restored, so a test that turns it on, like the RTL
        // one, never leaves later tests laid out right to left.
        LayoutSettings.isRtl = false;
    }

    private Tvam_MainActivity_TT start() {
        // setup() drives the activity through create, start, resume and making it visible, as a
        // launch on a device would.
        Tvam_MainActivity_TT activity = Robolectric.buildActivity(Tvam_MainActivity_TT.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so the list has bound
        // its rows before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String shown(Tvam_MainActivity_TT activity, int row) {
        RecyclerView list = activity.findViewById(R.id.categories);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which makes
        // this line throw instead of returning a title.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void firstStartCopiesTheAssetAndListsItsCategories() {
        Tvam_MainActivity_TT activity = start();

        // Only the copy's existence is checked here; the rows below show that its contents were
        // read.
        assertTrue(activity.getDatabasePath("ooooodb.sqlite").exists());
        RecyclerView list = activity.findViewById(R.id.categories);
        // Four rows come from the asset; checking the first and last titles also pins down their
        // order.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Travel", shown(activity, 0));
        assertEquals("Nature", shown(activity, 3));
    }

    @Test
    public void secondStartReadsTheCopyAlreadyThere() {
        Tvam_MainActivity_TT first = start();
        // Opens the copy directly, outside the activity, so the change below is made only in the
        // file on disk.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(first.getDatabasePath("ooooodb.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        copy.delete("categories", "title = ?", new String[]{"Travel"});
        copy.close();

        // The second activity shares the first one's files. Had it copied the asset again, Travel
        // would be back and the count would be 4. A count of 3, with Food now first, shows that it
        // read the edited copy.
        Tvam_MainActivity_TT second = start();

        assertEquals(3, second.categories.size());
        assertEquals("Food", shown(second, 0));
    }

    @Test
    public void tappingACategoryShowsItsTags() {
        Tvam_MainActivity_TT activity = start();
        RecyclerView list = activity.findViewById(R.id.categories);
        // Row 1 is Food, the row that follows Travel in the asset's order, as the second-start
        // test also shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tvam_TagsActivity_TT.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id_cat", 0));
        assertEquals("Food", intent.getStringExtra("title"));
        Tvam_TagsActivity_TT tags = Robolectric.buildActivity(Tvam_TagsActivity_TT.class, intent).setup().get();
        assertEquals("Food", tags.getTitle().toString());
        // The tags for category 2, as one space-separated string.
        assertEquals("#food #foodie #instafood #yummy", ((TextView) tags.findViewById(R.id.tags)).getText().toString());
    }

    @Test
    public void rtlSettingLaysTheScreenOutRightToLeft() {
        // Set before start() so the activity sees it while building its layout.
        LayoutSettings.isRtl = true;

        assertEquals(View.LAYOUT_DIRECTION_RTL, start().findViewById(R.id.categories).getLayoutDirection());
    }
}
