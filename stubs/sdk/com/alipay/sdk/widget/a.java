/*
 * Stand-in for the Alipay SDK's loading dialog (obfuscated name widget.a), which no registry
 * serves here: a plain progress dialog with the given message. a() shows it, b() takes it down.
 */
package com.alipay.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class a {

    private final ProgressDialog dialog;

    public a(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
    }

    public void a() {
        dialog.show();
    }

    public void b() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The window is already gone.
        }
    }
}
