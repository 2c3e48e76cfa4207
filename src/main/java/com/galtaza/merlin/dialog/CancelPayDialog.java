package com.galtaza.merlin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks whether to leave the payment for later. "Tak" closes PayActivity (the order stays payable
 * from the order history); "Nie" only closes the dialog.
 */
public class CancelPayDialog extends DialogFragment {

    public CancelPayDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Czy chcesz zapłacić później? Zamówienie możesz opłacić w historii zamówień.")
                .setPositiveButton("Tak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .setNegativeButton("Nie", null)
                .create();
    }
}
