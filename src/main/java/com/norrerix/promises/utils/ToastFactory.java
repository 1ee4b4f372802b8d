/*
 * Creates a short-duration Toast for the given text without showing it.
 */
package com.norrerix.promises.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastFactory {
    public static Toast createToast(Context context, String text){
        return Toast.makeText(context,text,Toast.LENGTH_SHORT);
    }
}
