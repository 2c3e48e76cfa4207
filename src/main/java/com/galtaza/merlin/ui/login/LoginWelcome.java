/*
 * Shows a welcome screen after a successful login, then finishes the host activity 1500 ms later
 * from a one-shot Timer task.
 */
package com.galtaza.merlin.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtaza.merlin.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoginWelcome extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login_welcome, container,
				false);
		ButterKnife.inject(this, rootView);
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The task runs once, so its timer's thread ends with it.
				timer.cancel();
				// The fragment may be detached by the time the task fires, in which case
				// getActivity returns null. The check prevents calling finish on null.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}, 1500);
		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
