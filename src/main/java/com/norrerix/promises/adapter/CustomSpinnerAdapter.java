package com.norrerix.promises.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norrerix.promises.model.setting.Language;

import java.util.ArrayList;

/**
 * Spinner adapter that shows each language by its name, in the given item layout and in the drop
 * down layout set with setDropDownViewResource.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<Language> {

    public CustomSpinnerAdapter(Context context, int resource, ArrayList<Language> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The cast needs the layout's root to be a TextView. The parent fills it from the item's
        // toString, and the name then replaces that text.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows need a TextView root as well.
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getName());
        return label;
    }
}
