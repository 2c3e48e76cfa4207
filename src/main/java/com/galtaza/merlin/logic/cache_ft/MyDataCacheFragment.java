/*
 * Keeps a UserProfile and an update flag in a retained fragment so both survive activity
 * re-creation.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.response.user.UserProfile;

/**
 * Fragment przechowuje model uzytkownika
 * oraz flage czy nastapila aktualizancja uzytkownika
 */
public class MyDataCacheFragment extends Fragment {

	public final static String TAG = "mydataCache";
	
	private UserProfile profile;
	
	/**
	 * Starts false and changes only through setIsUpdate. The profile stays null until setProfile
	 * is called.
	 */
	private Boolean isUpdate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public UserProfile getProfile() {
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	public Boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

}
