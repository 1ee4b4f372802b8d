/*
 * Builds a short-duration Snackbar attached to the given view, with its background set to the
 * app's primary colour; the caller must call show().
 */
package com.norrerix.promises.utils;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.norrerix.promises.R;

public class SnackbarFactory {
    public static Snackbar createSnackbar(Context context, View parentView, String text) {
        Snackbar snackbar = Snackbar.make(parentView,text,Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        int colorBackground = context.getResources().getColor(R.color.colorPrimary);
        snackbarView.setBackgroundColor(colorBackground);
        return snackbar;
    }
}
