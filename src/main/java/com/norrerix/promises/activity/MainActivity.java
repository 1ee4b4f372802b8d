/*
 * The app's main screen. It hosts one fragment at a time in container_fragment and swaps it when a
 * bottom-bar tab is tapped. If a PromiseFragment is showing, a tab tap opens that fragment's
 * dialog instead of navigating. A launch whose intent carries an alarmData extra parses the alarm,
 * loads the matching schedule in the background and shows it in a non-cancelable dialog; any other
 * launch shows My Promises and fetches the category list into preferences. The connectivity
 * receiver lives from onCreate to onDestroy and the alarm-load receiver from onStart to onStop,
 * while results from child fragments come back through onFragmentResult.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.Constants;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.fragment.CategoryFragment;
import com.norrerix.promises.fragment.ConfessionScheduleFragment;
import com.norrerix.promises.fragment.CreateConfessionScheduleFragment;
import com.norrerix.promises.fragment.MeditationScheduleFragment;
import com.norrerix.promises.fragment.MyPromisesFragment;
import com.norrerix.promises.fragment.PraiseReportFragment;
import com.norrerix.promises.fragment.PromiseFragment;
import com.norrerix.promises.fragment.SettingsFragment;
import com.norrerix.promises.fragment.ViewMeditationPromiseFragment;
import com.norrerix.promises.listeners.ApiResponseCallback;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.model.category.Category;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.service.LoadAlarmsReceiver;
import com.norrerix.promises.service.LoadAlarmsService;
import com.norrerix.promises.utils.AlarmUtils;
import com.norrerix.promises.utils.AppUtils;
import com.norrerix.promises.utils.DialogFactory;
import com.norrerix.promises.utils.NetworkUtil;

import java.util.ArrayList;

/**
 * Serves as the listener for four roles: alarm-load completion, the category request callback,
 * results from hosted fragments and dialog dismissals. Every fragment and dialog created here gets
 * this instance as its listener.
 */
public class MainActivity extends BaseActivity implements
        LoadAlarmsReceiver.OnAlarmsLoadedListener, ApiResponseCallback, FragmentListener,
        DialogDismissListener {
    static final String TAG = "MainActivity";
    /**
     * Application context, set in initVariable and used for preferences, the local broadcast
     * manager and toasts. Calls that show dialogs take mActivity instead, because a dialog needs
     * an activity window.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Created only by getAllCategory. Both success and error call dismiss on it, so they rely on
     * that request having been started through getAllCategory.
     */
    private ProgressDialog dialog;

    /**
     * Built in initVariable with this activity as its OnAlarmsLoadedListener. It is registered
     * with the local broadcast manager in onStart and unregistered in onStop.
     */
    private LoadAlarmsReceiver mReceiver;
    /**
     * Assigned in netConnectionAvailabilityBroadCastReceiver and registered during onCreate. It is
     * released only in onDestroy, so it listens for the whole life of the activity, including
     * while it is stopped.
     */
    private BroadcastReceiver mInternetConnectivityChangeReceiver;
    /**
     * Parts of the no-network error layout, touched only by showHideErrorLayout.
     */
    private LinearLayout llError;
    private ImageView ivErrorLogo;
    private TextView tvErrorMessage;
    /**
     * Tab containers of the bottom bar; each gets its click handler in initListener.
     */
    private LinearLayout bottom_pick_promise, bottom_my_promise, bottom_meditation_schedule, bottom_confession_schedule, bottom_praise_reports, bottom_Settings;
    /**
     * Tab icons are repainted on every tab switch, and ivToolbar shows the day-status background
     * image.
     */
    private ImageView ivPickPromise, iv_myPromise, ivMeditationschedule, ivConfessionschedule, ivPraiseReports, ivSettings, ivToolbar, ivMenu;
    private TextView tvWelcomeMessage, tvWelcomeTitle;
    /**
     * Parsed from the alarmData intent extra in initFunctionality. The loader callbacks capture it
     * and turn it back into JSON for the dialog.
     */
    private Alarm alarmData;

    /**
     * Re-read on every onStart from the other_permission preference, which only the positive
     * button of the extra-permission dialog sets to true.
     */
    boolean isOtherPermissionGranted = false;
    /**
     * True for 2000 ms after a first Back press. A second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Response kept from the last ViewMeditationAlert result, so that a later
     * AddCustomConfessionFragment result can pass both values to the create dialog. It is null
     * until that first result arrives.
     */
    private String selectedMeditationdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen turn on, show the window over the keyguard and keep the
        // screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        // On API 19 and above the window is laid out across the entire screen, ignoring the
        // decorations around its border.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        // The order matters. initVariable sets mContext, which later steps read; initView must run
        // before initFunctionality and initListener, because both use the views it looks up.
        initVariable();
        initView();
        initFunctionality();
        initListener();
        initDrawer();

    }

    /**
     * Stores "en" as the language when none is saved yet, so the category request in
     * getAllCategory always sends a language code.
     */
    private void initVariable() {
        mContext = getApplicationContext();
        mActivity = MainActivity.this;
        mReceiver = new LoadAlarmsReceiver(this);

        String language = AppPreference.getInstance(mContext).getString("lang");
        if (language == null || language.isEmpty()) {
            AppPreference.getInstance(mContext).setString("lang", "en");
        }
        // This must come before the next line. It is what assigns
        // mInternetConnectivityChangeReceiver, which would otherwise still be null when handed to
        // registerReceivers.
        netConnectionAvailabilityBroadCastReceiver();
        registerReceivers(mInternetConnectivityChangeReceiver);

    }

    /**
     * Any id missing from activity_main leaves its field null, and the first later use of that
     * field throws.
     */
    private void initView() {
        bottom_pick_promise = findViewById(R.id.bottom_pick_promise);
        bottom_my_promise = findViewById(R.id.bottom_my_promise);
        bottom_meditation_schedule = findViewById(R.id.bottom_meditation_schedule);
        bottom_confession_schedule = findViewById(R.id.bottom_confession_schedule);
        bottom_praise_reports = findViewById(R.id.bottom_praise_reports);
        bottom_Settings = findViewById(R.id.bottom_Settings);
        ivPickPromise = findViewById(R.id.ivPickPromise);
        iv_myPromise = findViewById(R.id.iv_my_promise);
        ivMeditationschedule = findViewById(R.id.iv_meditation_schedule);
        ivConfessionschedule = findViewById(R.id.iv_confession_schedule);
        ivPraiseReports = findViewById(R.id.iv_praise_reports);
        ivSettings = findViewById(R.id.iv_settings);
        ivToolbar = findViewById(R.id.ivToolbar);
        llError = findViewById(R.id.llNoData);
        ivErrorLogo = findViewById(R.id.ivErrorLogo);
        tvErrorMessage = findViewById(R.id.tvErrorText);
        ivMenu = findViewById(R.id.ivMenu);
        tvWelcomeMessage = findViewById(R.id.tvWelcomeMessage);
        tvWelcomeTitle = findViewById(R.id.tvWelcomeTitle);

    }

    /**
     * All six tabs follow one pattern. With a PromiseFragment in the container, the tap only
     * reaches callPromiseFragmentMethod and nothing else changes. Otherwise a new fragment
     * instance replaces the container and all six icons are repainted so that only the tapped tab
     * looks selected.
     */
    private void initListener() {
        bottom_pick_promise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tabs, this fragment is built before the PromiseFragment check,
                // so it is also created on taps that end in callPromiseFragmentMethod.
                CategoryFragment categoryFragment = new CategoryFragment();
                categoryFragment.setFragmentListener(MainActivity.this);
                if (!isPromiseFragment()) {
                    loadFragment(categoryFragment);
                    // When selected, Pick Promise and Settings are tinted with a colour, while the
                    // other tabs switch to a drawable, through the same helper method.
                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivPickPromise, R.color.colorDarkMode);
                    } else {
                        AppUtils.changeBottomIconColor(ivPickPromise, R.color.colorPrimary);
                    }
                    // The five other icons go back to the plain icon colour, so a previously
                    // selected tab no longer looks active.
                    AppUtils.changeBottomIconColor(iv_myPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivConfessionschedule, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivMeditationschedule, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivPraiseReports, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivSettings, R.color.icon_color);
                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
        bottom_my_promise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromiseFragment()) {
                    MyPromisesFragment myPromisesFragment = new MyPromisesFragment();
                    myPromisesFragment.setFragmentListener(MainActivity.this);
                    loadFragment(myPromisesFragment);
                    AppUtils.changeBottomIconColor(ivPickPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivSettings, R.color.icon_color);
                    // These four tabs use selected and unselected drawables rather than tint
                    // colours. Both branches below set the same drawables, so the night-mode flag
                    // does not change the outcome.
                    AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_selected);
                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_unselected);
                        AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_unselected);
                        AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_unselected);
                    } else {
                        AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_unselected);
                        AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_unselected);
                        AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_unselected);
                    }
                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
        bottom_meditation_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromiseFragment()) {
                    MeditationScheduleFragment meditationScheduleFragment = new MeditationScheduleFragment();
                    meditationScheduleFragment.setFragmentListener(MainActivity.this);
                    loadFragment(meditationScheduleFragment);
                    AppUtils.changeBottomIconColor(ivPickPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivSettings, R.color.icon_color);

                    AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_unselected);
                    AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_unselected);
                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_selected);
                    } else {
                        AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_selected);
                    }
                    AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_unselected);

                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
        bottom_confession_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromiseFragment()) {
                    ConfessionScheduleFragment confessionScheduleFragment = new ConfessionScheduleFragment();
                    confessionScheduleFragment.setFragmentListener(MainActivity.this);
                    loadFragment(confessionScheduleFragment);
                    AppUtils.changeBottomIconColor(ivPickPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivSettings, R.color.icon_color);
                    AppUtils.changeBottomIconColor(iv_myPromise,R.drawable.bg_my_promise_unselected);
                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_selected);
                    } else {
                        AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_selected);
                    }
                    AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_unselected);
                    AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_unselected);

                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
        bottom_praise_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromiseFragment()) {
                    PraiseReportFragment praiseReportFragment = new PraiseReportFragment();
                    praiseReportFragment.setFragmentListener(MainActivity.this);
                    loadFragment(praiseReportFragment);
                    AppUtils.changeBottomIconColor(ivPickPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivSettings, R.color.icon_color);

                    AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_unselected);
                    AppUtils.changeBottomIconColor(ivConfessionschedule, R.drawable.bg_confession_schedule_unselected);
                    AppUtils.changeBottomIconColor(ivMeditationschedule, R.drawable.bg_meditation_schedule_unselected);

                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_selected);
                    } else {
                        AppUtils.changeBottomIconColor(ivPraiseReports, R.drawable.bg_praise_report_selected);
                    }
                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
        bottom_Settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPromiseFragment()) {
                    SettingsFragment settingsFragment = new SettingsFragment();
                    settingsFragment.setFragmentListener(MainActivity.this);
                    loadFragment(settingsFragment);
                    AppUtils.changeBottomIconColor(ivPickPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(iv_myPromise, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivConfessionschedule, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivMeditationschedule, R.color.icon_color);
                    AppUtils.changeBottomIconColor(ivPraiseReports, R.color.icon_color);
                    if (getMode()) {
                        AppUtils.changeBottomIconColor(ivSettings, R.color.colorDarkMode);
                    } else {
                        AppUtils.changeBottomIconColor(ivSettings, R.color.colorPrimary);
                    }
                } else {
                    callPromiseFragmentMethod();
                }
            }
        });
    }

    /**
     * Picks one of two start paths. With an alarm extra, nothing is loaded into the container here
     * and only the schedule dialog may appear. Without one, My Promises is loaded and the
     * categories are requested. Both paths then fill the welcome header.
     */
    private void initFunctionality() {
        if (getIntent().hasExtra("alarmData")) {
            // The extra goes straight to Gson, and the next line reads alarmData, so the extra
            // must hold JSON that parses to a non-null Alarm.
            alarmData = new Gson().fromJson(getIntent().getStringExtra("alarmData"), Alarm.class);
            Log.d("AlarmLanding", alarmData.getId() + " = MainActivity = " + alarmData.getAlarmType());
            // Type 1 selects the meditation schedule loader. Every other value, including 0 or an
            // unknown type, goes to the confession loader.
            if (alarmData.getAlarmType() == 1) {
                MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(getApplicationContext());
                loader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object response) {
                        // Runs when the loader finishes. On a null response no dialog is shown and
                        // the user sees the bare screen.
                        if (response != null) {
                            MyMeditationSchedule schedule = (MyMeditationSchedule) response;
                            String scheduleJson = new Gson().toJson(schedule);
                            String alarmJson = new Gson().toJson(alarmData);
                            Log.d("AlarmLanding", scheduleJson);
                            Log.d("AlarmLanding", alarmJson);

                            // The schedule and the alarm both reach the dialog as JSON strings.
                            // With setCancelable(false), Back and outside touches do not close it,
                            // so it must be closed from its own controls, which report to this
                            // activity as DialogDismissListener.
                            ViewMeditationPromiseFragment viewMeditationPromiseFragment = ViewMeditationPromiseFragment.newInstance(scheduleJson, alarmJson);
                            viewMeditationPromiseFragment.setDialogDismissListener(MainActivity.this);
                            viewMeditationPromiseFragment.setCancelable(false);
                            viewMeditationPromiseFragment.show(getSupportFragmentManager(), "ViewMeditationPromiseFragment");
                        }
                    }
                });
                // The id is narrowed from the Alarm's id type to int before it goes to the loader,
                // so ids outside int range would wrap. Operation 7 finds the schedule by alarm id.
                loader.execute(7, (int) alarmData.getId());
            } else {
                // The confession branch shows the same dialog fragment class as the meditation
                // branch; only the schedule JSON differs.
                MyConfessionScheduleLoader loader = new MyConfessionScheduleLoader(getApplicationContext());
                loader.setDbLoaderInterface(new DbLoaderInterface() {
                    @Override
                    public void onFinished(Object response) {
                        if (response != null) {
                            MyConfessionSchedule schedule = (MyConfessionSchedule) response;
                            String scheduleJson = new Gson().toJson(schedule);
                            String alarmJson = new Gson().toJson(alarmData);
                            Log.d("AlarmLanding", scheduleJson);

                            ViewMeditationPromiseFragment viewMeditationPromiseFragment = ViewMeditationPromiseFragment.newInstance(scheduleJson, alarmJson);
                            viewMeditationPromiseFragment.setDialogDismissListener(MainActivity.this);
                            viewMeditationPromiseFragment.setCancelable(false);
                            viewMeditationPromiseFragment.show(getSupportFragmentManager(), "ViewMeditationPromiseFragment");
                        }
                    }
                });
                loader.execute(7, (int) alarmData.getId());
            }
        } else {
            // Normal launch: My Promises opens first, and only this path shows the progress dialog
            // and fetches categories.
            MyPromisesFragment myPromisesFragment = new MyPromisesFragment();
            myPromisesFragment.setFragmentListener(this);
            loadFragment(myPromisesFragment);
            getAllCategory();
            if (getMode()) {
                AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_selected);
            } else {
                AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_selected);
            }
        }
        // Each call to getDayStatus returns a map with the keys welcomeTitle, welcomeDetails and
        // bgImage. A title T and a saved name N give "T, N". A missing name shows as "null"
        // through string concatenation, and bgImage must be a non-null Integer resource id, or the
        // cast or unboxing below throws.
        tvWelcomeTitle.setText(AppUtils.getDayStatus(mContext).get("welcomeTitle") + ", " + AppPreference.getInstance(mContext).getString("user_name"));
        tvWelcomeMessage.setText("" + AppUtils.getDayStatus(mContext).get("welcomeDetails"));
        ivToolbar.setImageResource((Integer) AppUtils.getDayStatus(mContext).get("bgImage"));
    }

    /**
     * Replaces the container's content with a fade. No back-stack entry is added, so Back never
     * steps through tabs and goes straight to onBackPressed. commit() runs later on the main
     * thread, so findFragmentById sees the new fragment only after the transaction executes. It
     * returns false only for a null fragment.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.container_fragment, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered before the service is launched two lines below, so a
        // completion broadcast sent quickly cannot arrive while no receiver exists.
        IntentFilter filter = new IntentFilter(LoadAlarmsService.ACTION_COMPLETE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
        LoadAlarmsService.launchLoadAlarmsService(mContext);
        AlarmUtils.checkAlarmPermissions(mActivity);
        isOtherPermissionGranted = AppPreference.getInstance(mContext).getBoolean("other_permission", false);
        if (!isOtherPermissionGranted) {
            // The extra-permission dialog is offered only when the manufacturer string matches
            // this one name, ignoring case. On every other device the flag stays false and nothing
            // is shown.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                DialogFactory.showCustomDialogWithLayout(mActivity,
                        getString(R.string.xiaomi_others_permission_msg), false,
                        new DialogActionListener() {
                            @Override
                            public void positiveBtn() {
                                AppUtils.applyMiuiPermission(mActivity);
                                AppPreference.getInstance(mContext)
                                        .setBoolean("other_permission", true);
                            }

                            // Declining leaves other_permission false, so the same dialog appears
                            // again on the next onStart.
                            @Override
                            public void negativeBtn() {

                            }
                        });
            }
        }
        Log.d("ActivityLifeCycle", "onStart()");
        // The network check runs only for a normal launch, not when the activity was opened from
        // an alarm.
        if (!getIntent().hasExtra("alarmData")) {
            NetworkUtil.isNetworkAvailable(mContext);
        }
    }

    /**
     * The progress dialog stays up until success or error dismisses it. The request uses the
     * stored language code, which initVariable defaults to "en".
     */
    private void getAllCategory() {
        dialog = ProgressDialog.show(mActivity, "", getString(R.string.loading_text), true);
        ApiRepository.getInstance().getAllCategory(AppPreference.getInstance(mContext)
                .getString("lang"), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so alarm-load broadcasts sent while the activity
        // is stopped are not received.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration during onCreate in initVariable.
        unRegisterReceivers(mInternetConnectivityChangeReceiver);
    }


    @Override
    public void onAlarmsLoaded(ArrayList<Alarm> alarmArrayList) {

    }

    @Override
    public void openSubscriptionBottomSheet() {

    }

    /**
     * This method only creates the receiver; registration happens in initVariable. A not-connected
     * status toasts even on the initial sticky delivery, so starting offline reports it at once,
     * while starting online stays silent.
     */
    protected void netConnectionAvailabilityBroadCastReceiver() {
        mInternetConnectivityChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any status other than not connected counts as connected.
                if (NetworkUtil.getConnectivityStatusInt(context) == Constants.TYPE_NOT_CONNECTED) {
                    showtoast(getString(R.string.network_not_available));
                } else {
                    // skip the sticky broadcast delivered on registration
                    if (!isInitialStickyBroadcast()) {
                        showtoast(getString(R.string.network_available));
                    }
                }

            }
        };

    }

    /**
     * True shows the no-network text and icon. False only hides the layout and leaves the last
     * text and icon in place.
     */
    private void showHideErrorLayout(boolean show) {
        if (show) {
            llError.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.network_not_available);
            ivErrorLogo.setImageResource(R.drawable.ic_no_wifi);
        } else {
            llError.setVisibility(View.GONE);
        }
    }

    /**
     * The response must be a Category, or the cast throws before the dialog is dismissed. The
     * category is saved as JSON under the categories key.
     */
    @Override
    public void success(Object response) {
        Category category = (Category) response;
        String categoryJson = new Gson().toJson(category);
        AppPreference.getInstance(mContext).setString("categories", categoryJson);
        dialog.dismiss();

    }

    /**
     * The errorMsg text is not shown; the user sees a generic server error string instead.
     */
    @Override
    public void error(String errorMsg) {
        Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Night-mode flag from preferences, false when unset. It is read fresh on every call, so a
     * change made in settings applies on the next tab tap.
     */
    private boolean getMode() {
        return AppPreference.getInstance(getApplicationContext()).getBoolean("is_night_mode", false);
    }

    /**
     * Returns true only when the container's current fragment is a PromiseFragment. instanceof is
     * false for null, so an empty container counts as no PromiseFragment.
     */
    private boolean isPromiseFragment() {
        Fragment f = (getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment));
        if (!(f instanceof PromiseFragment)) {
            return false;
        } else {
            Log.v("MainActivity", "Promise Fragment is Visible");
            return true;
        }
    }

    /**
     * Called only after isPromiseFragment returned true, which guarantees a non-null fragment and
     * a valid cast. This activity is attached as its listener again before the dialog opens.
     */
    private void callPromiseFragmentMethod() {
        PromiseFragment promiseFragment = (PromiseFragment)
                getSupportFragmentManager()
                        .findFragmentById(R.id.container_fragment);
        promiseFragment.setFragmentListener(this);
        promiseFragment.openDialog();
    }

    /**
     * Routes on the sender's name with a case-sensitive equals, so fragName must not be null, and
     * any unknown name falls to the last branch. Example: ViewMeditationAlert with data D stores D
     * and opens the create dialog with (D, null); a later AddCustomConfessionFragment with C opens
     * it again with (D, C).
     */
    @Override
    public void onFragmentResult(String responseData, String fragName) {
        if (fragName.equals("ViewMeditationAlert")) {
            selectedMeditationdata = responseData;
            CreateConfessionScheduleFragment createConfessionScheduleFragment = CreateConfessionScheduleFragment.newInstance(responseData, null);
            createConfessionScheduleFragment.setFragmentListener(this);
            createConfessionScheduleFragment.setDismissListener(this);
            createConfessionScheduleFragment.show(getSupportFragmentManager(), "CreateConfessionScheduleFragment");
        } else if (fragName.equals("AddCustomConfessionFragment")) {
            CreateConfessionScheduleFragment createConfessionScheduleFragment =
                    CreateConfessionScheduleFragment.newInstance(selectedMeditationdata, responseData);
            createConfessionScheduleFragment.setFragmentListener(this);
            createConfessionScheduleFragment.setDismissListener(this);
            createConfessionScheduleFragment.show(getSupportFragmentManager(), "CreateConfessionScheduleFragment");
        } else if (fragName.equals("CreateConfessionScheduleFragment")) {
            // These branches only swap the container. No listener is set on the new fragment and
            // the bottom icons keep their current look.
            loadFragment(new ConfessionScheduleFragment());
        } else if (fragName.equals("SuspendMeditationAlert")) {
            loadFragment(new MeditationScheduleFragment());
        } else if (fragName.equals("SuspendConfessionAlert")) {
            loadFragment(new ConfessionScheduleFragment());

        } else {
            // Fallback for any other name: My Promises is shown and its icon is set to selected.
            loadFragment(new MyPromisesFragment());
            if (getMode()) {
                AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_selected);
            } else {
                AppUtils.changeBottomIconColor(iv_myPromise, R.drawable.bg_my_promise_selected);
            }
        }
    }

    /**
     * The first press only sets the flag and toasts. A second press inside the window calls super,
     * which finishes the activity because no back stack exists. For example, presses at 0 ms and
     * 1500 ms exit, while presses at 0 ms and 2500 ms just toast twice.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // This Handler is bound to the main thread's looper. If the activity finishes first, the
        // delayed runnable still runs and only resets the flag.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


}
