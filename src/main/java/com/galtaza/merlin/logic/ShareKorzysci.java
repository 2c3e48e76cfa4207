/*
 * Keeps a single flag in a private SharedPreferences file: setShowed stores true under the showK
 * key, and isShowed reads it, returning false until setShowed has run. Nothing here ever sets it
 * back to false.
 */
package com.galtaza.merlin.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareKorzysci {

    // Nazwa pliku z ustawieniami
    public static final String KORZYSCI_NAME = "shareKorzyci";
    public static final String SHARE_SHOW = "showK";

    private static SharedPreferences getSharePKorzyci(Context context) {
        return context.getSharedPreferences(KORZYSCI_NAME, Context.MODE_PRIVATE);
    }

    public static void setShowed(Context context){
        SharedPreferences preference = getSharePKorzyci(context);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isShowed sees true immediately within the same process.
        preference.edit().putBoolean(SHARE_SHOW, true).apply();
    }

    public static boolean isShowed(Context context){
        SharedPreferences preference = getSharePKorzyci(context);
        return preference.getBoolean(SHARE_SHOW, false);
    }
}
