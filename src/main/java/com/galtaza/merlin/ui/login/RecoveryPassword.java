/*
 * Shows a password recovery form with one e-mail field and checks it with the Saripaar validator.
 * When the check passes, it sends a recovery request through the host activity's SpiceManager. A
 * button click runs recoverPassword, and the validator then calls either onValidationFailed, which
 * marks the field, or onValidationSucceeded, which builds the request. PasswordRecoverListiner
 * handles the reply: it puts a server error on the field or shows a dialog whose OK closes the
 * activity.
 */
package com.galtaza.merlin.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.request.PasswordRecoverRequest;
import com.galtaza.merlin.connect.response.Auth;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class RecoveryPassword extends Fragment implements Validator.ValidationListener{

    private static final String EMAIL = "emailRecoveryAddress";

    /**
     * Required has order 1 and Email order 2, so an empty field gets the empty-field message
     * rather than the format message.
     */
    @Email(message = "Nie prawidłowy adres e-mail",order = 2)
    @Required(message = "Pole nie może być puste",order = 1)
    @InjectView(R.id.recovery_edit_text)
    EditText recoveryEmil;

    private Validator validator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_recovery, container, false);
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Odzyskiwanie hasła");
        // The validator is built after injection because it reads the annotated recoveryEmil
        // field.
        validator = new Validator(this);
        validator.setValidationListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so the fragment holds nothing from the destroyed layout.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.recovery_button)
    public void recoverPassword(){
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        com.galtaza.merlin.connect.post.Email email = new com.galtaza.merlin.connect.post.Email();
        email.email = recoveryEmil.getText().toString();
        // The request goes through the activity's SpiceManager, so here the host must be a
        // LoginActivity, while onCreateView only needs a BaseWithoutMenu. Either cast throws
        // ClassCastException otherwise.
        PasswordRecoverRequest request = new PasswordRecoverRequest(email);
        ((LoginActivity)getActivity()).getSpiceManager().execute(request, new PasswordRecoverListiner());
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // An EditText takes focus and shows the message inline; any other view gets a short toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private class PasswordRecoverListiner implements RequestListener<Auth> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // This exact message text selects the localized no-internet string; every other
            // failure shows its own localized message.
            if(e.getMessage().equals("Network is not available")){
                Toast.makeText(getActivity(),getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getActivity(),"Error during request: " + e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestSuccess(Auth auth) {
            // A null reply leaves the screen unchanged.
            if (auth != null) {
                if (!auth.success) {
                    recoveryEmil.setError(auth.messages.get("email"));
                } else {
                    // The dialog is not cancelable, so only OK closes it, and OK finishes the
                    // whole activity, not just this fragment.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(auth.messages.get("message"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getActivity().finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }
    }

}
