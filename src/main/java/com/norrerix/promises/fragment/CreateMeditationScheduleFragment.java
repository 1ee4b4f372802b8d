/*
 * Collects a start date, an end date and a time of day for one promise, and turns them into a
 * stored daily reminder plus a stored schedule row. Save runs the validator. On success the picker
 * time becomes both text and 24-hour values, then a network check and an ApiRepository
 * subscription check follow. Only an affirmative answer stores the alarm, then the schedule
 * carrying its id, and finally swaps in a new schedule list. Both date pickers share one Calendar,
 * so each opens at the last date picked in either field.
 */
package com.norrerix.promises.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.norrerix.promises.R;
import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.listeners.SubscriptionCheckCallback;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.model.promise.PromiseData;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.service.AlarmReceiver;
import com.norrerix.promises.utils.ActivityUtils;
import com.norrerix.promises.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Form that creates a daily meditation schedule for a promise: start and end date and a time. It
 * needs a running trial or subscription; saving stores a type-1 alarm, sets its reminder and then
 * stores the schedule, and the Meditation Schedule tab opens. Shown inside a host's
 * container_fragment with a back stack entry, which close and discard pop.
 */
public class CreateMeditationScheduleFragment extends Fragment implements
        Validator.ValidationListener {
    /**
     * Shared by both date dialogs and both listeners: a dialog opens at this calendar's date,
     * which is today until a date is picked and then the last date picked in either field. Only
     * its date fields are set; the alarm time uses its own Calendar.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private static final String ARG_PARAM_PROMISE = "promiseData";
    private static final String ARG_PARAM_CATEGORY = "categoryName";

    /**
     * The annotation covers both fields in the declaration, so validate() fails unless a start and
     * an end date have been picked; the time picker always holds a value and is not checked.
     */
    @NotEmpty
    private EditText etStartDate, etEndDate;

    private LinearLayout llStartDate, llEndDate;
    private Button btnSave, btnDiscard;
    private ImageView ivClose;
    private TextView tvPromise;
    private TimePicker timePicker;

    /**
     * Not used by the form itself; handed on to the schedule list it shows after saving.
     */
    private FragmentListener listener;
    /**
     * The activity's application context, taken in initVariable; used for the database,
     * preferences, the reminder and toasts, including in callbacks that run after the subscription
     * check.
     */
    private Context mContext;
    private Validator validator;
    private PromiseData promiseData;
    private String categoryName;
    /**
     * Spinner shown while the subscription check is pending, dismissed when its answer arrives.
     */
    private ProgressDialog dialog;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public CreateMeditationScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * promiseJson is the promise as PromiseData JSON, categoryName the name of its category, which
     * becomes the schedule's category and the reminder's text.
     */
    public static CreateMeditationScheduleFragment newInstance(String promiseJson, String categoryName) {
        CreateMeditationScheduleFragment fragment = new CreateMeditationScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_PROMISE, promiseJson);
        args.putString(ARG_PARAM_CATEGORY, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets both arguments; the promise JSON becomes a PromiseData whose
        // title, reference and id the form shows and stores.
        if (getArguments() != null) {
            promiseData = new Gson().fromJson(getArguments().getString(ARG_PARAM_PROMISE), PromiseData.class);
            categoryName = getArguments().getString(ARG_PARAM_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_meditation_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVariable and initView must run before initFunctionality and initListener, which read
        // the promise and use the views and the validator.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mContext = getActivity().getApplicationContext();
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initView(View view) {
        etStartDate = view.findViewById(R.id.et_start_date);
        etEndDate = view.findViewById(R.id.et_end_date);
        llStartDate = view.findViewById(R.id.llStartDate);
        llEndDate = view.findViewById(R.id.llEndDate);
        tvPromise = view.findViewById(R.id.tv_promise);
        timePicker = view.findViewById(R.id.timePicker1);
        ivClose = view.findViewById(R.id.ivClose);
        btnSave = view.findViewById(R.id.btn_save);
        btnDiscard = view.findViewById(R.id.btn_discard);
    }

    private void initFunctionality() {
        // Title on the first line, the spiritual reference in parentheses on the second.
        tvPromise.setText(promiseData.getTitle() + "\n" + "(" + promiseData.getSpiritualReference() + ")");
    }

    private void initListener() {
        llStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the date held in myCalendar; the choice comes back through startDate.
                new DatePickerDialog(getActivity(), startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        llEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saripaar checks the annotated fields and calls back onValidationSucceeded or
                // onValidationFailed; nothing is saved here.
                validator.validate();
            }
        });

        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops this form together with the back stack entry that showed it, leaving the
                // schedule list; nothing is stored.
                getFragmentManager().popBackStack();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Overwrites the shared calendar's date so the next dialog, start or end, opens here,
            // then writes it to the start field.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etStartDate.setText(formatDate());
        }

    };

    DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Same as startDate but fills the end field, whose text later becomes both the alarm's
            // end date and the schedule's.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            etEndDate.setText(formatDate());
        }

    };

    /**
     * MM/dd/yyyy, the form the alarm's end date is compared in.
     */
    private String formatDate() {
        // Locale.US keeps ASCII digits and the fixed month/day/year order whatever the device
        // locale.
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime());
    }

    @Override
    public void onValidationSucceeded() {
        int hour, minute;
        // getHour and getMinute exist from API 23; older releases only have the deprecated
        // getCurrentHour and getCurrentMinute. Both give the hour in 24-hour form, 0 to 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        // Stored as "h:m:AM" / "h:m:PM", the form EditMeditationScheduleActivity reads back.
        int h = hour;
        String am_pm = "AM";
        // Converts to a 12-hour hour, with no padding: 15:05 becomes "3:5:PM", 12:30 stays
        // "12:30:PM", and 0:07 keeps h at 0, giving "0:7:AM".
        if (hour >= 12) {
            am_pm = "PM";
            h = hour > 12 ? hour - 12 : hour;
        }
        String time = h + ":" + minute + ":" + am_pm;
        // The subscription check needs the server, so offline only a toast shows and nothing is
        // stored.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // The text goes to the schedule row, while the alarm is built from the 24-hour hour
            // and the minute.
            checkIsSubscribed(time, hour, minute);
        } else {
            Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIsSubscribed(final String time, final int hour, final int minute) {
        // Indeterminate spinner while ApiRepository answers; the callback dismisses it whichever
        // way the answer goes.
        dialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.loading_text), true);
        ApiRepository.getInstance().isSubscribedOrFreeTrial(mContext, new SubscriptionCheckCallback() {
            @Override
            public void isSubscribed(boolean isSubscribed) {
                dialog.dismiss();
                if (isSubscribed) {
                    // saveAlarm runs first as the argument, so the alarm is stored and its
                    // reminder set before the schedule that points to it is written.
                    insertData(time, saveAlarm(minute, hour));
                } else {
                    // No trial or subscription: the subscription screen opens and the form stays,
                    // with nothing stored.
                    ActivityUtils.openSubscriptionActivity(getActivity());
                    Toast.makeText(mContext, R.string.free_trial, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed field gets its message inline on the EditText; a failure on any other view
        // becomes a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(mContext);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores a new daily alarm at the chosen time until the end date, sets its reminder and
     * returns its id, which the schedule keeps as alarm_id.
     */
    private long saveAlarm(int minute, int hour) {
        Alarm alarm = new Alarm();
        // Today's date at the chosen hour and minute, with seconds and milliseconds zeroed, so
        // picking 15:05 gives 15:05:00.000 today. The start date picked in the form is not used by
        // the alarm.
        Calendar cur_cal = Calendar.getInstance();
        cur_cal.set(Calendar.MINUTE, minute);
        cur_cal.set(Calendar.HOUR_OF_DAY, hour);
        cur_cal.set(Calendar.SECOND, 0);
        cur_cal.set(Calendar.MILLISECOND, 0);
        alarm.setTime(cur_cal.getTimeInMillis());
        alarm.setAlarmType(1);
        // The end date text, in formatDate's MM/dd/yyyy form.
        alarm.setAlarmEndDate(etEndDate.getText().toString());
        alarm.setLabel(categoryName);
        // All seven days are set, which makes the reminder daily.
        alarm.setDay(Calendar.MONDAY, true);
        alarm.setDay(Calendar.TUESDAY, true);
        alarm.setDay(Calendar.WEDNESDAY, true);
        alarm.setDay(Calendar.THURSDAY, true);
        alarm.setDay(Calendar.FRIDAY, true);
        alarm.setDay(Calendar.SATURDAY, true);
        alarm.setDay(Calendar.SUNDAY, true);
        // The id addAlarm returns is what the schedule row keeps; the reminder is set only after
        // the alarm is in the database.
        long alarmId = DatabaseHelper.getInstance(mContext).addAlarm(alarm);
        AlarmReceiver.setReminderAlarm(mContext, alarm);
        return alarmId;
    }

    private void insertData(String time, long alarmId) {
        MyMeditationSchedule data = new MyMeditationSchedule();
        // Keyed by the "user_id" preference, the same value the schedule list loads by, so the new
        // row shows up there.
        data.setUser_id(AppPreference.getInstance(mContext).getString("user_id"));
        data.setAlarm_id(alarmId);
        data.setCategory(categoryName);
        data.setPromise_id(promiseData.getPromiseId());
        data.setSpiritual_reference(promiseData.getSpiritualReference());
        data.setPromise(promiseData.getTitle());
        data.setStart_date(etStartDate.getText().toString());
        data.setEnd_date(etEndDate.getText().toString());
        data.setTime(time);
        data.setStatus(0);
        data.setIsSync(0);
        // The loader takes a list even for a single schedule.
        ArrayList<MyMeditationSchedule> list = new ArrayList<>();
        list.add(data);

        MyMeditationScheduleLoader loader = new MyMeditationScheduleLoader(mContext);
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                // Runs once the loader has finished; its result is not read.
                showMeditationSchedules();
            }
        });
        // Operation 1 is given the one-item list; the schedule list uses 2 to load and 3 to
        // delete.
        loader.execute(1, list);
    }

    /**
     * Puts the Meditation Schedule tab in the activity's container, replacing this form's host.
     */
    private void showMeditationSchedules() {
        MeditationScheduleFragment fragment = new MeditationScheduleFragment();
        fragment.setFragmentListener(listener);
        // No back stack entry is added, so Back does not bring the form back; the new list gets
        // the same listener and loads its rows in onResume.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container_fragment, fragment)
                .commit();
    }
}
