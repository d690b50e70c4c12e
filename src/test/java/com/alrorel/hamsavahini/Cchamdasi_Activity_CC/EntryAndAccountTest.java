package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;

import com.alrorel.hamsavahini.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.database.AccountDatabase;
import app.social.instagram.SocialUtils;
import testsupport.AppTest;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class EntryAndAccountTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        preferences.edit().putString("device", "dev1").commit();
    }

    @After
    public void tearDown() {
        Cchamdasi.reset();
    }

    @Test
    public void signInStoresTheAccountAndOpensTheMainScreen() throws Exception {
        Cchamdasi.signIn("alice");

        assertEquals("alice", preferences.getString("username", ""));
        assertEquals("1001", preferences.getString("user_id", ""));
        assertEquals("alice", preferences.getString("or_username", ""));
        assertEquals("1001", preferences.getString("or_user_id", ""));
        assertEquals("CC0001", preferences.getString("Code", ""));
        assertEquals("100", preferences.getString("points", ""));
        assertEquals("120", SocialUtils.followerCount);
        assertEquals("1001", server.instaAutoMApi.users.get("dev1").userId);
        assertEquals(1, DatabaseUtils.queryNumEntries(new AccountDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase(), "applcdb"));
    }

    @Test
    public void anEmptyOrUnknownNameGivesAMessage() throws Exception {
        Cchamdasi_AppLgActivity_CC screen = Robolectric.buildActivity(Cchamdasi_AppLgActivity_CC.class).setup().get();
        screen.findViewById(R.id.srch_user_btn).performClick();
        assertEquals("Please enter your Instagram username", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.srch_user)).setText("nobody");
        screen.findViewById(R.id.srch_user_btn).performClick();
        AppTest.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("No Instagram"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(server.instaAutoMApi.users.isEmpty());
    }

    @Test
    public void theCloseButtonShowsOnlyWhenAddingAnAccount() {
        Cchamdasi_AppLgActivity_CC login = Robolectric.buildActivity(Cchamdasi_AppLgActivity_CC.class).setup().get();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.close_auth_frag).getVisibility());

        Intent adding = new Intent(RuntimeEnvironment.getApplication(), Cchamdasi_AppLgActivity_CC.class).putExtra("acc_add_type_set", "1");
        Cchamdasi_AppLgActivity_CC add = Robolectric.buildActivity(Cchamdasi_AppLgActivity_CC.class, adding).setup().get();
        assertEquals(View.VISIBLE, add.findViewById(R.id.close_auth_frag).getVisibility());
        add.findViewById(R.id.close_auth_frag).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void entryWithoutAnAccountOpensTheAccountScreen() throws Exception {
        preferences.edit().clear().commit();
        Cchamdasi_AppInitActivity_CC entry = Robolectric.buildActivity(Cchamdasi_AppInitActivity_CC.class).setup().get();
        assertFalse(preferences.getString("device", "").isEmpty());
        assertEquals(Cchamdasi_AppLgActivity_CC.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        // an account the server does not know on this device
        preferences.edit().putString("username", "bob").putString("user_id", "1002").commit();
        Cchamdasi_AppInitActivity_CC again = Robolectric.buildActivity(Cchamdasi_AppInitActivity_CC.class).setup().get();
        AppTest.waitUntil(again::isFinishing);
        assertEquals(Cchamdasi_AppLgActivity_CC.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryWithAnAccountFillsItsValuesAndOpensTheMainScreen() throws Exception {
        Cchamdasi.signIn("alice");
        preferences.edit().remove("Code").remove("points").commit();
        Cchamdasi.reset();

        ActivityController<Cchamdasi_AppInitActivity_CC> entry = Robolectric.buildActivity(Cchamdasi_AppInitActivity_CC.class).setup();
        AppTest.waitUntil(entry.get()::isFinishing);

        assertEquals(Cchamdasi_MainActivity_CC.class.getName(), shadowOf(entry.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CC0001", preferences.getString("Code", ""));
        assertEquals("100", preferences.getString("points", ""));
        assertEquals(5, SocialUtils.commentPrice);
        assertEquals("120", SocialUtils.followerCount);
        assertTrue(SocialUtils.coinBuyValues.contains("coins_500"));
        assertTrue(SocialUtils.diamondBuyValues.contains("diamonds_10"));
    }
}
