/*
 * Shows dialogs over a given Activity: one shared spinner progress dialog that the user cannot
 * cancel, and an error alert built from the dialog_view layout whose confirm text closes it.
 */
package com.gardaria.dengcom.utils.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardaria.dengcom.R;

/*
*
* 弹出对话框
* */

public class Dialog {

    /**
     * Shared across calls; each new call cancels the previous dialog before replacing it, so only
     * the latest stays on screen.
     */
    public static ProgressDialog progressDialog;
    public static void setProgressDialog(Activity activity, String Text) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(Text);
        // Back press cannot close it, so other code must cancel or dismiss it through
        // progressDialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public static void setAlertDialogError(Activity activity,String Title,String Text){

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_view, null);
        builder.setView(view);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView text = (TextView) view.findViewById(R.id.dialog_text);
        TextView confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        title.setText(Title);
        text.setText(Text);
        confirm.setText(R.string.know);
        // The instance returned by show() is kept so the listener can dismiss it; the layout adds
        // no builder buttons, so the confirm TextView acts as the button.
        final AlertDialog dialog = builder.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
