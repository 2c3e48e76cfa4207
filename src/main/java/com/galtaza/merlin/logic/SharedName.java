package com.galtaza.merlin.logic;

import android.content.Context;
import android.content.SharedPreferences;

import hugo.weaving.DebugLog;

import org.joda.time.DateTime;

/**
 * Nazwy SharedPreferences dla całej aplikacji.
 */

public abstract class SharedName {

	public static final String SHARED_ID = "ID";
	
	public static final String SHARED_LOADED = "loaded";
	
	/**
	 * nazwa SharedPreferences do zapisu danych logowania.
	 */
	public static final String SHARE_LOGIN = "shareLogin";
	
	/**
	 * nazwa zmiennej, ktora przechowuje obecny token zalogowania 
	 */
	public static final String LOGIN_TOKEN = "ltn";
	
	/**
	 * czas w ms wygasniecia zalogowania (czas zalogowania + 5 minut)
	 */
	public static final String LOGIN_TIME = "lte";
	
	public static final String LOGIN_PASSWORD = "loginPassword";
	
	/**
	 * zawiera nazwe ostatniego uzytkownika, ktory logowal sie w aplikacji.
	 */
	public static final String LOGIN_TITLE = "login";
	
	/**
	 * znacznik na potrzeby wylogowania
	 */
	public static final String LOGIN_CANCEL = "lcn";
	
	public static final String LOADED_LOAD = "loadCat";
	
	public static final String SHARE_CARD = "shareCard";

	/**
	 * zapisuje dane zalogowania z serwera: token, czas wygasniecia i login
	 */
	@DebugLog
	public static void saveLoginToken(Context context, String token, String login) {
		SharedPreferences sp = getSharePLogin(context);
		sp.edit().putString(LOGIN_TOKEN, token).commit();
		DateTime time = new DateTime();
		sp.edit().putLong(LOGIN_TIME, time.plusMinutes(5).getMillis()).commit();
		sp.edit().putString(LOGIN_TITLE, login).commit();
	}

	/**
	 * pobiera z SharedPreferences w apce token uzytkownika
	 */
	@DebugLog
	public static String getLoginToken(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		return sp.getString(LOGIN_TOKEN, " ");
	}
	
	/**
	 * usuwa z pamieci podrecznej SharedPreferences token zalogowania
	 */
	public static void clearLoginToken(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		if (sp.contains(LOGIN_TOKEN)) {
			sp.edit().remove(LOGIN_TOKEN).commit();
		}
	}
	
	/**
	 * usuwa dane do sprawdzen zalogowania uzytkownika 
	 * oraz znacznik wylogowania
	 */
	public static void deleteLoginData(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		if (sp.contains(LOGIN_TOKEN)) {
			sp.edit().remove(LOGIN_TOKEN).commit();
		}
		if (sp.contains(LOGIN_TIME)) {
			sp.edit().remove(LOGIN_TIME).commit();
		}
		if (sp.contains(LOGIN_CANCEL)) {
			sp.edit().remove(LOGIN_CANCEL).commit(); 
		}
	}
	
	/**
	 * zwraca login ostatniego uzytkownika, ktory zalogowal sie na aplikacji
	 */
	@DebugLog
	public static String getLastLogin(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		return sp.getString(LOGIN_TITLE, "");
	}
	
	/**
	 * sprawdza czy dane zalogowania sa w pamieci podrecznej
	 * czyli czy uzytkownik jest zalogowany
	 */
	public static boolean isLogin(Context context) {
		boolean isLoged = false;
		SharedPreferences sp = getSharePLogin(context);
		if (sp.contains(LOGIN_TOKEN)) {
			isLoged = true;
		}
		if (!sp.contains(LOGIN_TIME)) {
			isLoged = false;
		}
		return isLoged;
	}
	
	/**
	 * sprawdza czy zostalo wylogowanene
	 */
	public static boolean isCancel(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		return sp.getBoolean(LOGIN_CANCEL, false);
	}
	
	/**
	 * zwraca SharedPreferences dla zalogowania
	 */
	private static SharedPreferences getSharePLogin(Context context) {
		
		SharedPreferences mShared = context.getSharedPreferences(SHARE_LOGIN, Context.MODE_PRIVATE);
		return mShared;
		
	}
	
	/**
	 * zapisuje haslo do sharedPreferences
	 */
	public static void setLoginPassword(Context context, String password) {
		SharedPreferences sp = getSharePLogin(context);
		sp.edit().putString(LOGIN_PASSWORD, password).commit();
	}
	
	public static String getLoginPassword(Context context) {
		SharedPreferences sp = getSharePLogin(context);
		return sp.getString(LOGIN_PASSWORD, "");
	}

}
