package com.alrorel.hamsavahini.Cchamdasi_Activity_CC;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrorel.hamsavahini.R;

import org.robolectric.Robolectric;

import app.social.instagram.SocialUtils;
import testsupport.AppTest;

/** What the order screens' tests share. */
public final class Cchamdasi {

    /** Signs the account in on this device through the account screen, as a user does. */
    public static Intent signIn(String username) throws Exception {
        Cchamdasi_AppLgActivity_CC screen = Robolectric.buildActivity(Cchamdasi_AppLgActivity_CC.class).setup().get();
        ((EditText) screen.findViewById(R.id.srch_user)).setText(username);
        screen.findViewById(R.id.srch_user_btn).performClick();
        AppTest.waitUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Cchamdasi_MainActivity_CC.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the main screen and waits for its post grid to load, so that no reply is left for a later test. */
    public static Cchamdasi_MainActivity_CC openMain() throws Exception {
        Cchamdasi_MainActivity_CC main = Robolectric.buildActivity(Cchamdasi_MainActivity_CC.class).setup().get();
        AppTest.waitUntil(() -> main.findViewById(R.id.ld_med).getVisibility() == View.GONE);
        return main;
    }

    /** Sets the statics the order screens fill back to their defaults. */
    public static void reset() {
        Cchamdasi_MainActivity_CC.instance = null;
        SocialUtils.commentPrice = 0;
        SocialUtils.coinsBalance = "0";
        SocialUtils.followerCount = "0";
        SocialUtils.pageSize = 1;
        SocialUtils.coinBuyValues = "[]";
        SocialUtils.diamondBuyValues = "[]";
    }

    private Cchamdasi() {
    }
}
