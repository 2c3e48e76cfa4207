/*
 * Runs the registration form. It checks the fields with the Saripaar validator, sends a
 * registration request through its own SpiceManager, and on success stores the login token and
 * closes the activity with RESULT_OK. As a ProgressFragment, it inflates and injects the form in
 * onCreateView but attaches it as content in onActivityCreated, then switches between content,
 * progress and error views around a request. registerNext clears old errors and validates, and
 * onValidationSucceeded shows progress and sends the Register built by registerUser.
 * RegisterListener then shows the form again, shows an error view whose click re-validates, or
 * finishes.
 */
package com.galtaza.merlin.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galtaza.merlin.BaseWithoutMenu;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.post.Register;
import com.galtaza.merlin.connect.request.RegisteRequest;
import com.galtaza.merlin.connect.response.Auth;
import com.galtaza.merlin.logic.SharedName;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ru.vang.progressswitcher.ProgressFragment;

public class RegisterFragment extends ProgressFragment implements Validator.ValidationListener {

    /**
     * Rules run as Required, then length, then pattern: "A" fails the two-character minimum and
     * "Anna2" fails the pattern. Both regex branches accept only letters, so "Anna Maria" is
     * rejected too.
     */
    @Regex(pattern = "^([A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+|[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+)$",order = 3,message = "Imię nie może zawierać cyfr")
    @Required(message = "Pole jest wymagane",order = 1)
    @TextRule(minLength = 2, message = "Pole musi mieć przynajmniej 2 znaki.",order = 2)
    @InjectView(R.id.register_name_et) EditText name;
    /**
     * The second branch allows two letter runs joined by one space, so "Nowak Kowalska" passes
     * while "Nowak-Kowalska" does not.
     */
    @Regex(pattern = "^([A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+|[A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+ [A-Za-zżźćńółęąśŻŹĆĄŚĘŁÓŃ]+)$",order = 3,message = "Nazwiko nie może zawierać cyfr")
    @Required(message = "Pole jest wymagane",order = 2)
    @TextRule(minLength = 2, message = "Pole musi mieć przynajmniej 2 znaki.",order = 4)
    @InjectView(R.id.register_last_name_et) EditText lastName;
    @Required(message = "Pole jest wymagane",order = 5)
    @Email(order = 6,message = "Nie prawidłowy format adresu")
    @InjectView(R.id.register_email_et) EditText email;
    @Password(order = 7,message = "Pole jest wymagane")
    @InjectView(R.id.register_password_et) EditText password;
    @ConfirmPassword(order = 8,message = "Hasła muszą być identyczne")
    @InjectView(R.id.register_password_conf_et) EditText passwordConf;
    @Checked(order = 9,message = "Akceptacja regulaminu jest wymagana")
    @InjectView(R.id.regulamin) CheckBox mRegulamin;
    @Checked(order = 10,message = "Akceptacja jest wymagana")
    @InjectView(R.id.dane) CheckBox mDane;
    /**
     * This box is not validated; it only affects the newsletter value in registerUser.
     */
    @InjectView(R.id.newsletter) CheckBox mNewsletter;

    @InjectView(R.id.reg_text) TextView mRegText;


    /**
     * Holds the form layout from onCreateView until onActivityCreated hands it to addContentView.
     */
    private View rootView;

    private SpiceManager spiceManager;
    private Validator validator;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is started here and again in onStart if stopped, so requests still work
        // after an onStop, where it is asked to stop.
        spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
        spiceManager.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_fragment, container, false);
        ButterKnife.inject(this, rootView);
        ((BaseWithoutMenu) getActivity()).setHeaderText("Rejestracja");
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Colors the rules link inside the full rules string; see setColor.
        setColor(mRegText,getResources().getString(R.string.rules),"Regulamin zakupów Merlin.pl",getResources().getColor(R.color.merlin_color));
        // Returns the progress container, not rootView; the form is placed into it in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_custom_progress, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addContentView(rootView);
        showContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!spiceManager.isStarted()){
            spiceManager.start(getActivity());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
    }

    @OnClick(R.id.register_next_button)
    public void registerNext(){
        // Errors from an earlier attempt, including server ones, are cleared first so only the
        // current failure shows.
        clearError();
        validator.validate();
    }

    @OnClick(R.id.reg_text)
    public void showReg(){
        ((BaseWithoutMenu)getActivity()).hideKeyboard();
        // Replaces the form in R.id.container and puts the transaction on the back stack, so Back
        // returns to the form with its fields intact.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container,new RegulaminFragmen())
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onValidationSucceeded() {

        // Progress stays up until RegisterListener shows content or the error view.
        showProgress();
        RegisteRequest registeRequest = new RegisteRequest(registerUser());
        spiceManager.execute(registeRequest, new RegisterListener());
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // Checkbox rules fail on a CheckBox, which is not an EditText, so their messages come as
        // toasts.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    private Register registerUser(){
        Register mRegisterUser = new Register();
        mRegisterUser.firstName = name.getText().toString();
        mRegisterUser.lastName = lastName.getText().toString();
        mRegisterUser.email = email.getText().toString();
        mRegisterUser.pass = password.getText().toString();
        mRegisterUser.retypedPass = passwordConf.getText().toString();
        // regulamin and regulamin2 get fixed values regardless of the boxes, which validation has
        // already required to be checked. newsletter is set only when its box is checked and
        // otherwise keeps what Register gives it.
        mRegisterUser.regulamin = 8;
        mRegisterUser.regulamin2 = 9;
        if(mNewsletter.isChecked()){
            mRegisterUser.newsletter = 7;
        }
        return mRegisterUser;
    }

    /**
     * Only the EditTexts are reset, because checkbox failures show as toasts and leave no error to
     * clear.
     */
    public void clearError(){
        name.setError(null);
        lastName.setError(null);
        email.setError(null);
        password.setError(null);
        passwordConf.setError(null);
    }

    private class RegisterListener implements RequestListener<Auth>{
        @Override
        public void onRequestFailure(SpiceException e) {
            // Both branches end on the error view, whose click re-runs validation and resends if
            // it passes.
            if(e.getMessage().equals("Network is not available")){
                Toast.makeText(getActivity(),getString(R.string.no_internet_error), Toast.LENGTH_LONG).show();
                showErrorView();
            }else{
                Toast.makeText(getActivity(),"Error during request: " + e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                showErrorView();
            }
        }

        @Override
        public void onRequestSuccess(Auth auth) {
            // Any failure, an empty reply too, brings the form back.
            if (auth == null || !auth.success) showContent();
            if (auth != null) {
                if(!auth.success){
                    // Only the "regulamin" and "email" keys get a toast.
                    if (auth.messages != null) {
                        if (auth.messages.size() >= 1) {
                            if (auth.messages.containsKey("regulamin")) {
                                Toast.makeText(getActivity(), "Musisz zaakceptować regulamin - kolejna wersja !", Toast.LENGTH_SHORT).show();
                                showContent();
                            }
                        }
                        if (auth.messages.size() >= 1) {
                            if (auth.messages.containsKey("email")) {
                                Toast.makeText(getActivity(), auth.messages.get("email"), Toast.LENGTH_SHORT).show();
                                showContent();
                            }
                        }
                    }
                }else{
                    // The token is saved with the e-mail as the field holds it when the reply
                    // arrives.
                    SharedName.saveLoginToken(getActivity(),auth.token,email.getText().toString());
                    Toast.makeText(getActivity(), "Konto zarejestrowane !", Toast.LENGTH_SHORT).show();
                    // Reports RESULT_OK to the calling activity before finishing.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
    }

    private void setColor(TextView view, String fulltext, String subtext, int color) {
        view.setText(fulltext, TextView.BufferType.SPANNABLE);
        // Reading the text back gives the Spannable the view stores, because BufferType.SPANNABLE
        // made it keep one.
        Spannable str = (Spannable) view.getText();
        // Only the first match of subtext is colored. For example, if the 27-character "Regulamin
        // zakupów Merlin.pl" starts at index 10, the span covers 10 to 37 with the end exclusive,
        // and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        int i = fulltext.indexOf(subtext);
        str.setSpan(new ForegroundColorSpan(color), i, i + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showErrorView(){
        showError();
        setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-validating instead of resending directly means any edits made in the meantime
                // are checked and then picked up by registerUser.
                validator.validate();
            }
        });
    }

}
