/*
 * Builds a two-button confirmation dialog from dialog_custom_layout with no title bar. Each button
 * dismisses the dialog and then reports the choice to a DialogActionListener. The dialog is
 * created and shown in one call and is not returned, so only its own buttons or a cancel can close
 * it.
 */
package com.norrerix.promises.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norrerix.promises.R;
import com.norrerix.promises.listeners.DialogActionListener;

public class DialogFactory {

    /**
     * Shows the message in a Yes/No dialog. Either button closes the dialog and then calls
     * positiveBtn or negativeBtn. With isCancelable false, Back and touches outside do not close it.
     */
    public static void showCustomDialogWithLayout(Activity activity, String message, boolean isCancelable,
                                                  final DialogActionListener listener) {
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView; Android rejects the request
        // once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_layout);
        // When it is cancelable, closing it with Back or an outside touch calls neither listener
        // method.
        dialog.setCancelable(isCancelable);

        TextView tvMessage = dialog.findViewById(R.id.tvDialogMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        Button btnNo = dialog.findViewById(R.id.btnDialogNo);
        tvMessage.setText(message);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener can open another dialog or finish the
                // activity without this one still on screen.
                dialog.dismiss();
                listener.positiveBtn();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.negativeBtn();
            }
        });
        dialog.show();
    }
}
