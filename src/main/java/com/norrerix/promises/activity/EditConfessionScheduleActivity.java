/*
 * Edits a confession schedule that arrives as JSON under ARG_PARAM_CONFESSION, then writes the
 * change both to its alarm and to its schedule row. The data flows from onCreate, which parses the
 * schedule, fills the views and parses its stored time into the TimePicker. Two date dialogs share
 * one Calendar and write into the date fields. Save runs the saripaar validator; on success the
 * picker's 24-hour time is turned back into the stored "h:m:AM/PM" form, then network and
 * subscription are checked. A subscribed user gets the alarm row rewritten and re-armed first,
 * then the schedule row written, after which the screen closes.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.listeners.SubscriptionCheckCallback;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.service.AlarmReceiver;
import com.norrerix.promises.utils.ActivityUtils;
import com.norrerix.promises.utils.NetworkUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits a confession schedule's dates and time, then updates its row and re-arms its alarm (type
 * 2). The confession twin of EditMeditationScheduleActivity, on the same layout.
 */
public class EditConfessionScheduleActivity extends BaseActivity implements
        Validator.ValidationListener {
    /**
     * Shared by both date listeners and starts at the current moment. Each pick moves it, so the
     * next dialog, start or end, opens on the date picked last.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Intent extra key; the value is a MyConfessionSchedule serialized with Gson, parsed back in
     * initVariable.
     */
    public static final String ARG_PARAM_CONFESSION = "confessionSchedule";

    /**
     * The annotation covers both fields of this declaration, so neither date may be empty when
     * saving.
     */
    @NotEmpty
    private EditText etStartDate, etEndDate;

    private LinearLayout llStartDate, llEndDate;
    private Button btnSave, btnDiscard;
    private ImageView ivClose;
    private TextView tvScheduleHeader, tvHeader, tvPromise;
    private TimePicker timePicker;

    private Context mContext;
    private Activity mActivity;
    private Validator validator;
    /**
     * Besides the edited dates and time, every value of the updated row is copied from this parsed
     * schedule.
     */
    private MyConfessionSchedule confessionSchedule;
    /**
     * Loaded by the schedule's alarm id; saveAlarm changes this same object and writes it back.
     */
    private Alarm alarmData;
    private ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initFunctionality needs both the parsed schedule from initVariable
        // and the views from initView.
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVariable() {

        mActivity = this;
        mContext = getApplicationContext();
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The extra must be present: Gson returns null for a null string, and initFunctionality
        // then reads the schedule's fields.
        confessionSchedule = new Gson().fromJson(getIntent().getStringExtra(ARG_PARAM_CONFESSION), MyConfessionSchedule.class);
    }

    private void initView() {

        // The meditation layout is reused; the confession headers and the Update label are set in
        // initFunctionality.
        setContentView(R.layout.fragment_edit_meditation_schedule);

        etStartDate = findViewById(R.id.et_start_date);
        etEndDate = findViewById(R.id.et_end_date);

        llStartDate = findViewById(R.id.llStartDate);
        llEndDate = findViewById(R.id.llEndDate);

        tvScheduleHeader = findViewById(R.id.tvScheduleHeader);
        tvHeader = findViewById(R.id.tv_header);
        tvPromise = findViewById(R.id.tv_promise);

        timePicker = findViewById(R.id.timePicker1);

        ivClose = findViewById(R.id.ivClose);

        btnSave = findViewById(R.id.btn_save);
        btnDiscard = findViewById(R.id.btn_discard);
    }

    private void initFunctionality() {

        tvPromise.setText(confessionSchedule.getConfession());
        tvHeader.setText(R.string.my_confession);
        tvScheduleHeader.setText(R.string.update_confession_schedule);

        btnSave.setText(R.string.update);

        etStartDate.setText(confessionSchedule.getStart_date());
        etEndDate.setText(confessionSchedule.getEnd_date());

        alarmData = DatabaseHelper.getInstance(mContext).getAlarmById(confessionSchedule.getAlarm_id());
        Log.d("AlarmData", new Gson().toJson(alarmData));
        // Stored time format is "h:m:AM" / "h:m:PM"
        String time = confessionSchedule.getTime();
        // Example: "7:5:PM" splits into "7", "5" and "PM"; the PM branch below gives hour 19.
        // "12:30:PM" stays at 12, because only hours below 12 are shifted.
        String[] times = time.split(":");

        int hour = Integer.parseInt(times[0].trim());
        int minute = Integer.parseInt(times[1].trim());
        String am_pm = times[2].trim();
        if(am_pm.equals("PM") && hour < 12) {
            hour += 12;
        }

        // setHour and setMinute exist from API 23; older devices use the deprecated setters. Both
        // take the 0–23 hour computed above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
        else{
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        Log.d("TestTimes", confessionSchedule.getTime() + " <==> " + hour + " <==> " + minute + " <==> " + am_pm);
    }

    private void initListener() {

        llStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's date, not on the date already in the field.
                new DatePickerDialog(EditConfessionScheduleActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        llEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditConfessionScheduleActivity.this, endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate checks the @NotEmpty date fields, then calls onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
            }
        });

        btnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the full row from the old schedule plus the two date fields and the new time. The
     * loader runs with command 5, and the screen closes only once the loader reports it is
     * finished.
     */
    private void insertData(String time) {

        MyConfessionSchedule data = new MyConfessionSchedule(confessionSchedule.getId(),
                confessionSchedule.getUser_id(), confessionSchedule.getAlarm_id(),
                confessionSchedule.getCategory(), confessionSchedule.getPromise_id(),
                confessionSchedule.getSpiritual_reference(), confessionSchedule.getConfession(),
                etStartDate.getText().toString(), etEndDate.getText().toString(), time,
                confessionSchedule.getStatus(), 0);

        MyConfessionScheduleLoader myConfessionScheduleLoader = new MyConfessionScheduleLoader(mContext);
        myConfessionScheduleLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object data) {
                finish();
            }
        });

        myConfessionScheduleLoader.execute(5, data);
    }

    /**
     * Writes the picked day into the shared calendar before formatting it, so the label and the
     * next dialog agree.
     */
    DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateStartDateLabel();
        }

    };

    DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateEndDateLabel();
        }

    };

    private void updateStartDateLabel() {
        // DatePicker months are 0-based, as Calendar's are: month 2 and day 5 format as "03/05/"
        // followed by the four-digit year. Locale.US keeps the digits ASCII whatever the app
        // language is.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etStartDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateEndDateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etEndDate.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onValidationSucceeded() {
        // This reverses the parse in initFunctionality. Hour 19 with minute 5 gives "7:5:PM", hour
        // 12 gives "12:…:PM", and hour 0 gives "0:…:AM". The minute is not zero-padded.
        int hour, minute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        int h = hour;
        String am_pm = "AM";
        if(hour >= 12){
            am_pm = "PM";
            h = hour > 12 ? hour - 12 : hour;

        }
        String time = h + ":" + minute + ":" + am_pm;
        // Without a network, the subscription check cannot run, so nothing is saved.
        if(NetworkUtil.isNetworkAvailable(mContext)) {
            checkIsSubscribed(time, hour, minute);
        }
        else {
            Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIsSubscribed(String time, int hour, int minute) {

        dialog = ProgressDialog.show(this, "",
                getString(R.string.loading_text), true);
        ApiRepository.getInstance().isSubscribedOrFreeTrial(mContext, new SubscriptionCheckCallback() {
            @Override
            public void isSubscribed(boolean isSubscribed) {
                // The alarm is saved before the row. insertData's callback finishes the activity,
                // so it comes last.
                if(isSubscribed)  {
                    dialog.dismiss();
                    saveAlarm(minute, hour);
                    insertData(time);
                }
                else {
                    // If the user is not subscribed, the subscription screen opens over this one
                    // and nothing is written; the edit screen stays underneath.
                    ActivityUtils.openSubscriptionActivity(EditConfessionScheduleActivity.this);
                    Toast.makeText(mContext, R.string.free_trial, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // EditText errors show inline on the field; any other view's error falls back to a toast.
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
     * The alarm keeps its id. Its time, label, end date and days are replaced, and the same id is
     * returned.
     */
    private long saveAlarm(int minute, int hour) {
        Alarm data = alarmData;
        Calendar cur_cal = Calendar.getInstance();
        cur_cal.set(Calendar.MINUTE, minute);
        cur_cal.set(Calendar.HOUR_OF_DAY, hour);
        // Uses today's date with the picked hour and minute; the seconds and milliseconds stay
        // those of the current moment.
        data.setTime(cur_cal.getTimeInMillis());
        data.setAlarmType(2);
        data.setAlarmEndDate(etEndDate.getText().toString());
        data.setLabel(confessionSchedule.getCategory());
        // All seven weekdays are flagged, so the alarm is set to fire on every day.
        data.setDay(Calendar.MONDAY, true);
        data.setDay(Calendar.TUESDAY, true);
        data.setDay(Calendar.WEDNESDAY, true);
        data.setDay(Calendar.THURSDAY, true);
        data.setDay(Calendar.FRIDAY, true);
        data.setDay(Calendar.SATURDAY, true);
        data.setDay(Calendar.SUNDAY, true);
        Log.d("AlarmsTest", new Gson().toJson(data));
        // The alarm row is stored before it is armed, so the scheduled alarm and the database hold
        // the same data.
        DatabaseHelper.getInstance(mContext).updateAlarm(data);
        AlarmReceiver.setReminderAlarm(mContext, data);
        return data.getId();
    }
}
