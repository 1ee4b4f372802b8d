/*
 * Lets the user change an existing meditation schedule's start date, end date and daily time, then
 * rewrites both the schedule and its linked alarm. The schedule arrives as JSON in the launching
 * intent and is parsed before any view is filled, so the creation steps must run in order: parse,
 * inflate, populate, then attach listeners. Save runs Saripaar validation; on success the picked
 * time is turned back into the stored "h:m:AM/PM" text, the network and subscription are checked,
 * and only a subscribed or trial user gets the alarm updated and rescheduled and the schedule
 * written through the loader, which closes the screen when done.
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
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.listeners.FragmentListener;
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

public class EditMeditationScheduleActivity extends BaseActivity implements
        Validator.ValidationListener {
    /**
     * Shared by both date pickers: each dialog opens at its current value and each pick overwrites
     * it, so choosing a start date and then opening the end picker starts from the chosen start
     * date.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Intent extra key whose value is the schedule serialized as JSON with Gson.
     */
    public static final String ARG_PARAM_MEDITATION = "meditation_schedule";

    /**
     * The annotation covers both fields in this declaration, so the validator rejects Save while
     * either date box is empty.
     */
    @NotEmpty
    private EditText etStartDate, etEndDate;

    private LinearLayout llStartDate, llEndDate;
    private Button btnSave, btnDiscard;
    private ImageView ivClose;
    private TextView tvScheduleHeader, tvHeader, tvPromise;
    private TimePicker timePicker;

    private FragmentListener listener;

    private Context mContext;
    private Activity mActivity;
    private Validator validator;
    private MyMeditationSchedule meditationSchedule;
    private ApiRepository apiRepository;
    private Alarm alarmData;
    private ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVariable() {

        mActivity = this;
        mContext = getApplicationContext();
        apiRepository = new ApiRepository();
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Every later step reads this object, so it must be set before initFunctionality runs;
        // later edits change this same instance.
        meditationSchedule = new Gson().fromJson(getIntent().getStringExtra(ARG_PARAM_MEDITATION), MyMeditationSchedule.class);
    }

    private void initView() {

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

        tvPromise.setText(meditationSchedule.getPromise() + "\n" + "(" + meditationSchedule.getSpiritual_reference() + ")");
        tvHeader.setText(R.string.title_my_promise);
        tvScheduleHeader.setText(R.string.update_meditation_schedule);

        btnSave.setText(R.string.update);

        etStartDate.setText(meditationSchedule.getStart_date());
        etEndDate.setText(meditationSchedule.getEnd_date());

        // Looked up by the schedule's alarm id and kept so saveAlarm can change and write back the
        // same record.
        alarmData = DatabaseHelper.getInstance(mContext).getAlarmById(meditationSchedule.getAlarm_id());
        Log.d("AlarmData", new Gson().toJson(alarmData));
        // Stored time format is "h:m:AM" / "h:m:PM"
        String time = meditationSchedule.getTime();
        // Splits the stored text into hour, minute and marker; for "7:30:PM" the parts are 7, 30
        // and PM.
        String[] times = time.split(":");

        int hour = Integer.parseInt(times[0].trim());
        int minute = Integer.parseInt(times[1].trim());
        String am_pm = times[2].trim();
        // Turns the 12-hour value into the picker's 24-hour hour: 7 PM becomes 19, while 12 PM
        // stays 12.
        if(am_pm.equals("PM") && hour < 12) {
            hour += 12;
        }

        // setHour and setMinute exist from API 23; older devices use the deprecated current-hour
        // setters, which do the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
        else{
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        Log.d("TestTimes", meditationSchedule.getTime() + " <==> " + hour + " <==> " + minute + " <==> " + am_pm);
    }

    private void initListener() {

        llStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the shared calendar's date, which is today until a date has been
                // picked.
                new DatePickerDialog(EditMeditationScheduleActivity.this, startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        llEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditMeditationScheduleActivity.this, endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onValidationSucceeded or onValidationFailed.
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
     * Writes the edited fields into the schedule received from the intent (the same object, not a
     * copy) and hands it to the loader with code 5; the screen closes only when the loader reports
     * it has finished.
     */
    private void insertData(String time) {

        MyMeditationSchedule data = meditationSchedule;
        data.setStart_date(etStartDate.getText().toString());
        data.setEnd_date(etEndDate.getText().toString());
        data.setTime(time);
        data.setIsSync(0);

        MyMeditationScheduleLoader myMeditationScheduleLoader = new MyMeditationScheduleLoader(mContext);
        myMeditationScheduleLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object data) {
                finish();
            }
        });

        myMeditationScheduleLoader.execute(5, data);
    }

    /**
     * Stores the picked start date in the shared calendar and shows it as MM/dd/yyyy.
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
        String myFormat = "MM/dd/yyyy";
        // Locale.US keeps the digits and the month/day/year layout fixed whatever the device
        // language; picking day 5 of March shows 03/05 followed by the four-digit year.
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
        // Reads the picker in 24-hour form, with the same API 23 split that was used when it was
        // filled.
        int hour, minute;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        // Converts back to the stored 12-hour text: 15:05 gives "3:5:PM" (minutes are not
        // zero-padded) and 12:40 gives "12:40:PM"; hours below 12 keep their value with AM.
        int h = hour;
        String am_pm = "AM";
        if(hour >= 12){
            am_pm = "PM";
            h = hour > 12 ? hour - 12 : hour;

        }
        String time = h + ":" + minute + ":" + am_pm;
        // Nothing is saved offline; without a network only a toast appears and the screen stays
        // open.
        if(NetworkUtil.isNetworkAvailable(mContext)) {
            checkIsSubscribed(time, hour, minute);
        }
        else {
            Toast.makeText(mContext, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a blocking progress dialog while the subscription check runs; the 24-hour hour and
     * minute go to the alarm and the text form goes to the schedule.
     */
    private void checkIsSubscribed(String time, int hour, int minute) {

        dialog = ProgressDialog.show(this, "",
                getString(R.string.loading_text), true);
        ApiRepository.getInstance().isSubscribedOrFreeTrial(mContext, new SubscriptionCheckCallback() {
            @Override
            public void isSubscribed(boolean isSubscribed) {
                // The alarm is updated and rescheduled first; insertData then starts the loader,
                // whose completion closes the activity.
                if(isSubscribed)  {
                    dialog.dismiss();
                    saveAlarm(minute, hour);
                    insertData(time);
                }
                else {
                    // Non-subscribers are sent to the subscription screen and nothing is saved;
                    // the dialog is dismissed on this path too.
                    ActivityUtils.openSubscriptionActivity(EditMeditationScheduleActivity.this);
                    Toast.makeText(mContext, R.string.free_trial, Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(mContext);
            // Text fields show the message inline on the field; any other view gets a toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reuses the alarm loaded in initFunctionality and changes it in place. The trigger time is
     * today's date at the chosen hour and minute, keeping the current seconds and milliseconds, so
     * 19 and 30 give today at 19:30 plus the current seconds. All seven weekdays are switched on,
     * the end date is copied from the end-date box, and the record is stored and rescheduled
     * through AlarmReceiver before its id is returned.
     */
    private long saveAlarm(int minute, int hour) {
        Alarm data = alarmData;
        Calendar cur_cal = Calendar.getInstance();
        cur_cal.set(Calendar.MINUTE, minute);
        cur_cal.set(Calendar.HOUR_OF_DAY, hour);
        data.setTime(cur_cal.getTimeInMillis());
        data.setAlarmType(1);
        data.setAlarmEndDate(etEndDate.getText().toString());
        data.setLabel(meditationSchedule.getCategory());
        data.setDay(Calendar.MONDAY, true);
        data.setDay(Calendar.TUESDAY, true);
        data.setDay(Calendar.WEDNESDAY, true);
        data.setDay(Calendar.THURSDAY, true);
        data.setDay(Calendar.FRIDAY, true);
        data.setDay(Calendar.SATURDAY, true);
        data.setDay(Calendar.SUNDAY, true);
        Log.d("AlarmsTest", new Gson().toJson(data));
        DatabaseHelper.getInstance(mContext).updateAlarm(data);
        AlarmReceiver.setReminderAlarm(mContext, data);
        return data.getId();
    }
}
