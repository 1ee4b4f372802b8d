/*
 * Settings screen with a theme spinner, a language spinner, a share link and a link to the profile
 * screen. onViewCreated runs its steps in order: read the stored language, bind the views and
 * preselect the theme from the stored night-mode flag, fill and preselect the language list, then
 * attach the listeners. Picking a different language stores its code under "lang", the same key
 * PromiseFragment sends with its API request, sets the locale and recreates the activity. Picking
 * a different theme flips "is_night_mode" and applies the matching default night mode.
 */
package com.norrerix.promises.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrerix.promises.R;
import com.norrerix.promises.adapter.CustomSpinnerAdapter;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.helpers.LocaleHelper;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.model.setting.Language;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private int catId;
    private TextView tvManageProfile, tvShare;
    private Spinner spTheme, spLanguage;
    private CustomSpinnerAdapter themeAdapter;
    private CustomSpinnerAdapter languageAdapter;
    private ArrayList<Language> languages;
    private FragmentListener fragmentListener;
    /**
     * The listener compares the picked code with this value, so picking the current language again
     * does nothing.
     */
    private String selectedLanguage;

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance(int param1) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVariable must come before initFunctionality, which fills the list it creates and
        // reads selectedLanguage.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        languages = new ArrayList<>();
        String lang = AppPreference.getInstance(getActivity()).getString("lang");
        // Falls back to "en" when no language has been stored.
        selectedLanguage = lang != null ? lang : "en";
    }

    private void initView(View view) {
        spTheme = view.findViewById(R.id.spTheme);
        spLanguage = view.findViewById(R.id.spLanguage);
        tvManageProfile = view.findViewById(R.id.tvManageProfile);
        tvShare = view.findViewById(R.id.tvShare);
        // The listener compares the item text with "Dark" and "Default", so index 1 is expected to
        // read "Dark" and index 0 "Default".
        if (getMode()) {
            spTheme.setSelection(1);
        } else {
            spTheme.setSelection(0);
        }
    }

    private void initFunctionality() {
        // The placeholder's empty code is skipped by the listener, so selecting it changes
        // nothing.
        languages.add(new Language("Select", ""));
        languages.add(new Language("English", "en"));

        languageAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLanguage.setAdapter(languageAdapter);

        int position = 0;

        // These indices must match positions in languages. Only "Select" and "English" are added,
        // so codes mapping to 2 to 5 point past the end of the list; those, like any unmatched
        // code, show the placeholder at 0.
        switch (selectedLanguage) {
            case "en":
                position = 1;
                break;
            case "es":
                position = 5;
                break;
            case "de":
                position = 2;
                break;
            case "ar":
                position = 4;
                break;
            case "fr":
                position = 3;
                break;
        }
        spLanguage.setSelection(position < languages.size() ? position : 0);
    }

    private void initListener() {
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share with the app name filled in from resources, offered through a
                // chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, "Meditate on God's promises every day with " + getString(R.string.app_name) + ".");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        tvManageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the same FragmentListener before swapping the profile screen into the
                // container.
                ProfileFragment fragment = new ProfileFragment();
                fragment.setFragmentListener(fragmentListener);
                replaceFragment(fragment);
            }
        });
        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String code = languages.get(position).getCode();
                // Spinners also report their first selection. Because that selection equals
                // selectedLanguage, it neither saves nor recreates, which would otherwise repeat
                // on every rebuild.
                if (!code.isEmpty() && !code.equals(selectedLanguage)) {
                    AppPreference.getInstance(getActivity().getApplicationContext()).setString("lang", code);
                    LocaleHelper.setLocale(new Locale(code));
                    // Recreating reloads the resources for the new locale. This fragment is
                    // rebuilt, and initVariable then reads the new code.
                    getActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spTheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection set in initView matches the stored flag, so the first report makes
                // no change. For example, with the flag false the mode is "Default"; picking
                // "Dark" stores true and applies MODE_NIGHT_YES.
                String selectedMode = parent.getSelectedItem().toString();
                String mode = getMode() ? "Dark" : "Default";
                if (!selectedMode.equals(mode)) {
                    if (getMode()) {
                        setMode(false);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    } else {
                        setMode(true);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    Log.d("ThemeData", selectedMode + " <==> " + mode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // Replaces this fragment inside its own manager's container. The back-stack entry lets
        // Back return to the settings screen.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private boolean getMode() {
        // Reads false when the flag has never been stored, which means the default theme.
        return AppPreference.getInstance(getActivity()).getBoolean("is_night_mode", false);
    }

    private void setMode(boolean isNightMode) {
        AppPreference.getInstance(getActivity()).setBoolean("is_night_mode", isNightMode);
    }

}
