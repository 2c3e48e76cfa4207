/*
 * Shows a login form, validates it with Saripaar annotations and sends the credentials through the
 * host activity's SpiceManager. Clicking login runs the validator, which calls either
 * onValidationFailed, to put the rule's message on the failing field, or onValidationSucceeded, to
 * show progress and execute LoginRequest. LoginRequestListine then either shows the server's
 * "auth" message on the password field, or stores the token with the entered email, sets RESULT_OK
 * and swaps in LoginWelcome. A request failure shows an error view whose click validates and
 * submits again. The host activity must be a LoginActivity that is also a BaseWithoutMenu, since
 * the fragment casts to both.
 */
package com.galtaza.merlin.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.Login;
import com.galtaza.merlin.connect.request.LoginRequest;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.logic.SharedName;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ru.vang.progressswitcher.ProgressFragment;

public class LoginFragment extends ProgressFragment implements
		Validator.ValidationListener {

	private View rootView;

	/**
	 * The order values make the validator check email emptiness first, then email format, then
	 * password emptiness.
	 */
	@InjectView(R.id.login_login_edit_text)
	@Required(order = 1, message = "Pole nie może być puste")
	@Email(order = 2, message = "Nieprawidłowy adres e-mail")
	EditText login;

	@InjectView(R.id.login_pass_edit_text)
	@Required(order = 3, message = "Pole nie może być puste")
	EditText password;

	@InjectView(R.id.login_login_button)
	Button loginButton;

	@InjectView(R.id.login_register_button)
	Button registerButton;

	private Validator validator;

	@OnClick(R.id.login_login_button)
	public void login() {
		validator.validate();
	}

	@OnClick(R.id.login_login_recovery_button)
	public void recocerPassword() {
		getFragmentManager().beginTransaction()
				.replace(R.id.container, new RecoveryPassword())
				.addToBackStack(null).commit();
	}

	@OnClick(R.id.login_register_button)
	public void regiseteForm() {
		getFragmentManager().beginTransaction()
				.replace(R.id.container, new RegisterFragment())
				.addToBackStack(null).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.login_fragment, container, false);
		ButterKnife.inject(this, rootView);
		// Pre-fills the email field with the last saved login unless it is the empty string.
		if (!"".equals(SharedName.getLastLogin(getActivity()))) {
			login.setText(SharedName.getLastLogin(getActivity()));
		}
		((BaseWithoutMenu) getActivity()).setHeaderText("Logowanie");
		((BaseWithoutMenu) getActivity()).withoutActionMenu(true);
		validator = new Validator(this);
		validator.setValidationListener(this);
		// The returned view is the progress layout. The form in rootView is attached as content in
		// onActivityCreated.
		return inflater.inflate(R.layout.fragment_custom_progress, container,
				false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addContentView(rootView);
		showContent(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public void onValidationSucceeded() {
		showProgress();
		((BaseWithoutMenu) getActivity()).hideKeyboard();
		String login = this.login.getText().toString();
		String pass = password.getText().toString();
		// The password is stored through SharedName before the request is sent, whatever the
		// outcome of the request.
		SharedName.setLoginPassword(getActivity(), pass);
		Login shopLogin = new Login();
		shopLogin.email = login;
		shopLogin.password = pass;
		LoginRequest loginRequest = new LoginRequest(shopLogin);
		((LoginActivity) getActivity()).getSpiceManager().execute(loginRequest,
				new LoginRequestListine());
	}

	private class LoginRequestListine implements RequestListener<Auth> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			if (spiceException.getMessage().equals("Network is not available")) {
				Toast.makeText(getActivity(),
						getString(R.string.no_internet_error),
						Toast.LENGTH_LONG).show();
				showErrorView();
			} else {
				Toast.makeText(
						getActivity(),
						"Error during request: "
								+ spiceException.getLocalizedMessage(),
						Toast.LENGTH_LONG).show();
				showErrorView();
			}
		}

		@Override
		public void onRequestSuccess(Auth auth) {
			if (auth != null) {
				// A refused login keeps the user on the form and shows the server's message,
				// stored under the "auth" key, on the password field.
				if (!auth.success) {
					password.requestFocus();
					password.setError(auth.messages.get("auth"));
					showContent();
				} else {
					((BaseWithoutMenu) getActivity()).hideKeyboard();
					// Saves the token together with the email as currently typed. RESULT_OK is set
					// before LoginWelcome appears, so it is already in place when that fragment
					// finishes the activity.
					SharedName.saveLoginToken(getActivity(), auth.token, login
							.getText().toString());
					getActivity().setResult(Activity.RESULT_OK);
					getFragmentManager().beginTransaction()
							.replace(R.id.container, new LoginWelcome())
							.addToBackStack(null).commit();
				}
			}

		}

	}

	private void showErrorView() {
		showError();
		setOnErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying runs validation again, so the current field contents are re-read and
				// sent, not the values from the failed attempt.
				validator.validate();
			}
		});
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		// Only an EditText can show an inline error, so any other failing view gets a short toast
		// instead.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
