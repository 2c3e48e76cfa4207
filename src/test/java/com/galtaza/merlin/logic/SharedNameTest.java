package com.galtaza.merlin.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedNameTest {

    @Test
    public void tokenExpiryIsFiveMinutesAndDeletingKeepsThePasswordButClearsTheCancelMark() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SharedName.SHARE_LOGIN, Context.MODE_PRIVATE);
        long before = System.currentTimeMillis();
        SharedName.setLoginPassword(context, "haslo123");
        SharedName.saveLoginToken(context, "tok-2", "jan@example.com");
        long expires = prefs.getLong(SharedName.LOGIN_TIME, 0);
        assertTrue(expires >= before + 300000 && expires <= System.currentTimeMillis() + 300000);

        // While the cancel mark is set, the profile and history screens request nothing.
        prefs.edit().putBoolean(SharedName.LOGIN_CANCEL, true).commit();
        assertTrue(SharedName.isCancel(context));
        SharedName.deleteLoginData(context);
        assertFalse(SharedName.isLogin(context));
        assertFalse(SharedName.isCancel(context));
        // Kept for the silent re-login at Merlin's start.
        assertEquals("haslo123", SharedName.getLoginPassword(context));

        // Without its token a login is over, though its expiry time stays.
        SharedName.saveLoginToken(context, "tok-3", "jan@example.com");
        SharedName.clearLoginToken(context);
        assertFalse(SharedName.isLogin(context));
    }
}
