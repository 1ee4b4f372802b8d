/*
 * Runs in two passes of the same class, chosen in onCreate by whether a CustomConfession came in
 * the arguments. In the first pass there is no dialog and no view: it only hosts
 * ConfessionFragment as a child and relays its result. In the second pass, Save runs Saripaar
 * validation on the two date fields. onValidationSucceeded then reads the time picker, stores and
 * schedules an Alarm, and inserts a MyConfessionSchedule that carries the alarm's id.
 * setDismissListener must be called before the fragment is shown, since every result in both
 * passes goes to that listener.
 */
package com.norrerix.promises.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.norrerix.promises.R;
import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.listeners.FragmentListener;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.model.confession.CustomConfession;
import com.norrerix.promises.service.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Creates a confession schedule for a meditation schedule, in two steps. Without a confession it
 * shows no window of its own: it opens ConfessionFragment and passes that dialog's result on to
 * the dismiss listener ("AddCustomConfessionFragment" with the confession, or a plain close), then
 * goes away. The listener opens it again with the confession, and then it is the full-screen form
 * (start and end date, time) that stores a reminder alarm and the schedule and reports
 * "CreateConfessionScheduleFragment".
 */
public class CreateConfessionScheduleFragment extends DialogFragment implements
        DialogDismissListener, Validator.ValidationListener {
    /**
     * One calendar is shared by both date pickers and starts at the current date. Each picker
     * opens on the last date picked in either one, and each pick overwrites its year, month and
     * day.
     */
    final Calendar myCalendar = Calendar.getInstance();

    private static final String ARG_PARAM_MEDITATION = "meditationSchedule";
    private static final String ARG_PARAM_CONFESSION = "customConfession";

    /**
     * The annotation applies to both fields in this declaration, so validation fails while either
     * date is empty.
     */
    @NotEmpty
    private EditText etStartDate, etEndDate;

    private LinearLayout llStartDate, llEndDate;
    private Button btnSave, btnDiscard;
    private ImageView ivClose;
    private TextView tvHeader, tvPromise;
    private TimePicker timePicker;

    private FragmentListener listener;
    private DialogDismissListener mDismissListener;
    private Context mContext;
    private Validator validator;
    /**
     * Kept as raw JSON so the first pass can hand it straight to ConfessionFragment.newInstance.
     */
    private String meditationScheduleJson;
    /**
     * Parsed from the same JSON. Its category labels the alarm, and its category, promise id and
     * spiritual reference are copied into the new schedule row.
     */
    private MyMeditationSchedule meditationSchedule;
    /**
     * Null selects the first pass; a parsed confession selects the form.
     */
    private CustomConfession customConfession;

    public void setFragmentListener(FragmentListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DialogDismissListener listener) {
        this.mDismissListener = listener;
    }

    public CreateConfessionScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * meditationScheduleJson is the MyMeditationSchedule as JSON, customConfessionJson the
     * CustomConfession as JSON or null.
     */
    public static CreateConfessionScheduleFragment newInstance(String meditationScheduleJson, String customConfessionJson) {
        CreateConfessionScheduleFragment fragment = new CreateConfessionScheduleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MEDITATION, meditationScheduleJson);
        args.putString(ARG_PARAM_CONFESSION, customConfessionJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            meditationScheduleJson = getArguments().getString(ARG_PARAM_MEDITATION);
            meditationSchedule = new Gson().fromJson(meditationScheduleJson, MyMeditationSchedule.class);
            // Gson returns null for a null string, so a missing confession argument leaves this
            // null.
            customConfession = new Gson().fromJson(getArguments().getString(ARG_PARAM_CONFESSION), CustomConfession.class);
        }
        if (customConfession == null) {
            // First step: no window here, ConfessionFragment is the screen.
            setShowsDialog(false);
            ConfessionFragment confessionFragment = ConfessionFragment.newInstance(meditationScheduleJson);
            confessionFragment.setListener(this);
            // Shown with the child fragment manager, so ConfessionFragment is hosted inside this
            // fragment and reports back through onFragmentResult.
            confessionFragment.show(getChildFragmentManager(), "ConfessionFragment");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only reached in the form pass, because setShowsDialog(false) stops the dialog from being
        // created. The window is full screen with a transparent background, so only the layout's
        // own background shows.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the first pass there is no dialog, so getDialog() would return null here.
        if (getShowsDialog()) {
            // Full screen again, the window may have been resized once the content was attached.
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (customConfession == null) {
            // No view in the first pass; the child ConfessionFragment is the only thing on screen.
            return null;
        }
        return inflater.inflate(R.layout.fragment_create_confession_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The fragment framework calls this only when onCreateView returned a view. The setup
        // below therefore runs only in the form pass, where customConfession is set.
        super.onViewCreated(view, savedInstanceState);
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        // The application context is used for validation messages, toasts, the database, the
        // reminder and the loader.
        mContext = getActivity().getApplicationContext();
        // The validator reads the annotated fields only when validate() runs, by which time
        // initView has bound them.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    private void initView(View view) {
        etStartDate = view.findViewById(R.id.et_start_date);
        etEndDate = view.findViewById(R.id.et_end_date);
        llStartDate = view.findViewById(R.id.llStartDate);
        llEndDate = view.findViewById(R.id.llEndDate);
        tvHeader = view.findViewById(R.id.tv_header);
        tvPromise = view.findViewById(R.id.tv_promise);
        timePicker = view.findViewById(R.id.timePicker1);
        ivClose = view.findViewById(R.id.ivClose);
        btnSave = view.findViewById(R.id.btn_save);
        btnDiscard = view.findViewById(R.id.btn_discard);
    }

    private void initFunctionality() {
        tvHeader.setText(customConfession.getConfessionTitle());
        tvPromise.setText(customConfession.getConfessionDetails());
    }

    private void initListener() {
        llStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on myCalendar's date, which is today until a date has been picked.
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
                validator.validate();
            }
        });

        // Discard and the close icon share one handler. It reports the same empty result under the
        // same tag as a finished save.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mDismissListener.onFragmentResult("", "CreateConfessionScheduleFragment");
            }
        };
        btnDiscard.setOnClickListener(close);
        ivClose.setOnClickListener(close);
    }

    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date parts are set; myCalendar's time of day is never read.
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
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime());
    }

    /**
     * ConfessionFragment's result (first step) goes on to the dismiss listener unchanged.
     */
    @Override
    public void onFragmentResult(String data, String tag) {
        mDismissListener.onFragmentResult(data, tag);
        // After relaying, dismiss removes this windowless first-pass fragment, so the listener can
        // open a new instance with the confession.
        dismiss();
    }

    @Override
    public void onValidationSucceeded() {
        int hour, minute;
        // getHour and getMinute exist from API 23 on; older versions use the deprecated getters.
        // Both give hours from 0 to 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        // Stored as "h:m:AM" / "h:m:PM", like the meditation schedules.
        int h = hour;
        String am_pm = "AM";
        // Hours from 12 up are PM, and 13 to 23 lose 12. For example 14:30 becomes "2:30:PM",
        // 12:00 becomes "12:0:PM", and 9:05 becomes "9:5:AM", since minutes are not padded.
        if (hour >= 12) {
            am_pm = "PM";
            h = hour > 12 ? hour - 12 : hour;
        }
        String time = h + ":" + minute + ":" + am_pm;
        // Arguments are evaluated left to right, so the time string is built first. The alarm is
        // then stored, and its id goes into the schedule row.
        insertData(time, saveAlarm(minute, hour));
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing view gets its message. The annotated EditTexts show it as a field error,
        // and any other view falls back to a long toast.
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
     * Stores a new daily confession alarm (any type but 1) at the chosen time until the end date,
     * sets its reminder and returns its id, which the schedule keeps as alarm_id.
     */
    private long saveAlarm(int minute, int hour) {
        Alarm alarm = new Alarm();
        // Today's date with the picked hour and minute, and seconds and milliseconds zeroed. For
        // example, picking 7:15 gives today at 07:15:00.000 in milliseconds.
        Calendar cur_cal = Calendar.getInstance();
        cur_cal.set(Calendar.MINUTE, minute);
        cur_cal.set(Calendar.HOUR_OF_DAY, hour);
        cur_cal.set(Calendar.SECOND, 0);
        cur_cal.set(Calendar.MILLISECOND, 0);
        alarm.setTime(cur_cal.getTimeInMillis());
        alarm.setAlarmType(2);
        // The end date is the text the picker wrote, in MM/dd/yyyy form.
        alarm.setAlarmEndDate(etEndDate.getText().toString());
        alarm.setLabel(meditationSchedule.getCategory());
        alarm.setDay(Calendar.MONDAY, true);
        alarm.setDay(Calendar.TUESDAY, true);
        alarm.setDay(Calendar.WEDNESDAY, true);
        alarm.setDay(Calendar.THURSDAY, true);
        alarm.setDay(Calendar.FRIDAY, true);
        alarm.setDay(Calendar.SATURDAY, true);
        alarm.setDay(Calendar.SUNDAY, true);
        // The returned id links the confession schedule to this alarm; the reminder is set after
        // the alarm row is stored.
        long alarmId = DatabaseHelper.getInstance(mContext).addAlarm(alarm);
        AlarmReceiver.setReminderAlarm(mContext, alarm);
        return alarmId;
    }

    private void insertData(String time, long alarmId) {
        ArrayList<MyConfessionSchedule> list = new ArrayList<>();
        // alarmId ties this row to the reminder set in saveAlarm. Start and end dates are the
        // MM/dd/yyyy texts, and time is the "h:m:AM/PM" string.
        list.add(new MyConfessionSchedule(
                0,
                AppPreference.getInstance(mContext).getString("user_id"),
                alarmId,
                meditationSchedule.getCategory(),
                meditationSchedule.getPromise_id(),
                meditationSchedule.getSpiritual_reference(),
                customConfession.getConfessionDetails(),
                etStartDate.getText().toString(),
                etEndDate.getText().toString(),
                time,
                0,
                0
        ));

        MyConfessionScheduleLoader loader = new MyConfessionScheduleLoader(mContext);
        // Runs on the main thread once the insert finishes, with a null result. Only then does the
        // dialog close and the listener get the result.
        loader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                dismiss();
                mDismissListener.onFragmentResult("", "CreateConfessionScheduleFragment");
            }
        });
        // Operation 1 takes a list, so the one new row is wrapped in a list, as in the praise
        // insert.
        loader.execute(1, list);
    }
}
