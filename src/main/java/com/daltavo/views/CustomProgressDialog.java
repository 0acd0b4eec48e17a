package com.daltavo.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request is in progress.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }
}
