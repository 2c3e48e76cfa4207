package com.galtaza.merlin.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedNameTest {

    @Test
    public void tokenIsSavedReadAndDeletedButLoginStays() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SharedName.isLogin(context));
        assertEquals(" ", SharedName.getLoginToken(context));

        SharedName.saveLoginToken(context, "tok-1", "jan@example.com");
        assertTrue(SharedName.isLogin(context));
        assertEquals("tok-1", SharedName.getLoginToken(context));
        assertEquals("jan@example.com", SharedName.getLastLogin(context));

        SharedName.deleteLoginData(context);
        assertFalse(SharedName.isLogin(context));
        assertEquals(" ", SharedName.getLoginToken(context));
        assertEquals("jan@example.com", SharedName.getLastLogin(context));
    }
}
