/*
 * Checks where SplashActivity goes on launch: to LoginActivity without a tip when no login is
 * stored, and to MainActivity after signIn, with the chosen student set.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.content.Intent;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.store.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Test
    public void withoutStoredLoginOpensLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A plain start carries no "tip" extra.
        assertNull(next.getStringExtra("tip"));
    }

    @Test
    public void withStoredLoginReconnectsAndOpensMain() {
        signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The student chosen after signIn is the one with id 1001.
        assertTrue(UserData.shareInstance().getChooseStudent().contains("1001"));
    }
}
