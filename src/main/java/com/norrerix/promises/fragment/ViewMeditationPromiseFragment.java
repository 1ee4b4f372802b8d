/*
 * Shows a full-screen alarm dialog for one promise, in either a meditation or a confession
 * version. newInstance stores the alarm and schedule JSON in the arguments, and onCreate parses
 * them. Alarm type 1 selects MyMeditationSchedule and any other type selects MyConfessionSchedule;
 * each handler branches on the same test. onViewCreated starts a looping vibration, binds the
 * views, fills in the text and verse links, and attaches the button handlers. Finish, Suspend and
 * the DialogActionListener callbacks cancel the notification or alarm, record a count through a
 * schedule loader, report to mListener, and swap the host container to a schedule list.
 */
package com.norrerix.promises.fragment;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.listeners.DialogDismissListener;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.repository.ApiRepository;
import com.norrerix.promises.service.AlarmReceiver;
import com.norrerix.promises.utils.AppUtils;
import com.norrerix.promises.utils.DialogFactory;

/**
 * Also acts as the SensorEventListener for shake detection, and as the DialogActionListener for
 * the confirm dialog that Finish opens in meditation mode.
 */
public class ViewMeditationPromiseFragment extends DialogFragment implements SensorEventListener,DialogActionListener {

    /**
     * Both argument values are JSON strings, parsed in onCreate. The meditation key holds
     * whichever schedule type the alarm selects.
     */
    private static final String ARG_PARAM_MEDITATION = "meditationSchedule";
    private static final String ARG_PARAM_ALARM_DATA = "alarmData";

    private Button btnFinish, btnSuspend;
    private TextView tvPromise, tvDirection;
    private TextView tvHeader;
    private LinearLayout llTopBar;

    private Vibrator vibrator;
    /**
     * Parsed in onCreate. It must be non-null before onViewCreated, because initFunctionality and
     * every handler read getAlarmType() from it.
     */
    private Alarm alarmData;
    private Context mContext;
    /**
     * Only one of these two schedules is set, chosen by alarmData's type. The other stays null, so
     * every use sits behind the same type test.
     */
    private MyMeditationSchedule meditationSchedule;
    private MyConfessionSchedule confessionSchedule;
    private ApiRepository apiRepository;
    /**
     * Must be set through setDialogDismissListener before Suspend, negativeBtn or a meditation
     * positiveBtn runs, since they call it without a null check.
     */
    private DialogDismissListener mListener;

    /**
     * Shake-detection state kept between accelerometer callbacks: the time and axis values of the
     * last reading taken in.
     */
    private long lastTime;
    private float speed;
    private float lastX;
    private float lastY;
    private float lastZ;
    private float x;
    private float y;
    private float z;
    /**
     * Indices into SensorEvent.values that choose which components are stored as the previous
     * reading.
     */
    public static int DATA_X = SensorManager.DATA_X;
    public static int DATA_Y = SensorManager.DATA_Y;
    public static int DATA_Z = SensorManager.DATA_Z;
    /**
     * Scaled speed a reading must exceed to count as a shake (see onSensorChanged).
     */
    static final int SHAKE_THRESHOLD = 100;
    /**
     * Counts readings above the threshold for the life of the fragment. The activity finishes when
     * it reaches exactly 10.
     */
    private int count;
    public Sensor accelerormeterSensor;
    private PowerManager pm;
    private PowerManager.WakeLock wl;
    public SensorManager sensorManager;

    public void setDialogDismissListener(DialogDismissListener listener) {
        this.mListener = listener;
    }

    public ViewMeditationPromiseFragment() {
        // Required empty public constructor
    }

    /**
     * scheduleItem must be JSON for the schedule type that alarmData's type selects. Both strings
     * are read back in onCreate.
     */
    public static ViewMeditationPromiseFragment newInstance(String scheduleItem,String alarmData) {
        ViewMeditationPromiseFragment fragment = new ViewMeditationPromiseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MEDITATION, scheduleItem);
        args.putString(ARG_PARAM_ALARM_DATA,alarmData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Alarm is parsed first because its type decides which class the schedule JSON is
            // parsed into.
            alarmData=new Gson().fromJson(getArguments().getString(ARG_PARAM_ALARM_DATA),Alarm.class);
            if(alarmData.getAlarmType()==1){
                meditationSchedule = new Gson().fromJson(getArguments().getString(ARG_PARAM_MEDITATION), MyMeditationSchedule.class);
            }else {
                confessionSchedule =new Gson().fromJson(getArguments().getString(ARG_PARAM_MEDITATION), MyConfessionSchedule.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_meditation_promise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initVariable creates the vibrator that the delayed cancel in
        // initFunctionality uses, and initView binds the views that initFunctionality and
        // initListener use.
        initVariable();
        initView(view);
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mContext = getActivity();
        apiRepository = new ApiRepository();
        // Vibration starts here as soon as the view exists, and keeps going until one of the
        // vibrator.cancel() calls runs.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

        startvibe();
    }

    private void initView(View view) {
        tvHeader = view.findViewById(R.id.tv_header);
        tvPromise = view.findViewById(R.id.tv_promise);
        tvDirection = view.findViewById(R.id.tvDirection);
        btnSuspend = view.findViewById(R.id.btn_suspend);
        btnFinish = view.findViewById(R.id.btn_finish);
        llTopBar=view.findViewById(R.id.llTopBar);
    }

    /**
     * Fills the promise text, header and top bar for the current mode, and turns two verse
     * references inside the direction string into tappable links. Each link opens a
     * CommonDialogFragment with the reference as its title and the verse text as its body.
     */
    private void initFunctionality() {
        if(alarmData.getAlarmType()==1){
            // The promise is followed by its spiritual reference in parentheses on a new line.
            tvPromise.setText(meditationSchedule.getPromise()+" \n(" + meditationSchedule.getSpiritual_reference()+")");
            tvHeader.setText(R.string.meditation_on_my_promise);
            String text=getResources().getString(R.string.meditating_on_God);
            SpannableString spannableString=new SpannableString(text);

            ClickableSpan clickableSpan1=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    CommonDialogFragment commonDialogFragment=CommonDialogFragment.newInstance("Joshua 1:8","This book of the law shall not depart out of thy mouth; but thou shalt meditate therein day and night, that thou mayest observe to do according to all that is written therein: for then thou shalt make thy way prosperous, and then thou shalt have good success.");
                    commonDialogFragment.show(getChildFragmentManager(),"showdetails");
                    view.invalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if(tvDirection.isPressed()){
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                        ds.setUnderlineText(true);
                    }else {
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                    }
                    tvDirection.invalidate();
                }
            };

            ClickableSpan clickableSpan2=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    CommonDialogFragment commonDialogFragment=CommonDialogFragment.newInstance("Psalms 1:2","But his delight is in the law of the LORD; and in his law doth he meditate day and night.");
                    commonDialogFragment.show(getChildFragmentManager(),"showdetails");
                    view.invalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);

                    if(tvDirection.isPressed()){
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                        ds.setUnderlineText(true);
                    }else {
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                    }
                    tvDirection.invalidate();
                }
            };
            // A transparent highlight stops a coloured background from flashing over a link when
            // it is tapped.
            tvDirection.setHighlightColor(Color.TRANSPARENT);
            // AppUtils.startEndPosition returns a map with startingPosition and endingPosition for
            // the reference inside text. EXCLUSIVE_EXCLUSIVE keeps the span from growing over text
            // inserted at either edge.
            spannableString.setSpan(clickableSpan1,AppUtils.startEndPosition(text,"Joshua 1:8").get("startingPosition"),AppUtils.startEndPosition(text,"Joshua 1:8").get("endingPosition"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan2,AppUtils.startEndPosition(text,"Psalms 1:2").get("startingPosition"),AppUtils.startEndPosition(text,"Psalms 1:2").get("endingPosition"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDirection.setText(spannableString);
            // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
            tvDirection.setMovementMethod(LinkMovementMethod.getInstance());
            llTopBar.setBackgroundResource(R.drawable.bg_alert_header);
        }else{
            tvHeader.setText(R.string.confessing_my_promise);
            tvPromise.setText(confessionSchedule.getConfession());
            // Confession mode relabels both buttons, while meditation mode keeps the labels from
            // the layout.
            btnSuspend.setText(R.string.suspend_confession);
            btnFinish.setText(R.string.finish_confession);
            String text=getResources().getString(R.string.confession_on_god);
            SpannableString spannableString=new SpannableString(text);

            ClickableSpan clickableSpan1=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    CommonDialogFragment commonDialogFragment=CommonDialogFragment.newInstance("Rom 10:10-11","10 For with the heart man believeth unto righteousness; and with the mouth confession is made unto salvation. 11 For the Scripture saith, Whosoever believeth on him shall not be ashamed.\n");
                    commonDialogFragment.show(getChildFragmentManager(),"showdetails");
                    view.invalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    if(tvDirection.isPressed()){
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                        ds.setUnderlineText(true);
                    }else {
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                    }
                    tvDirection.invalidate();
                }
            };

            ClickableSpan clickableSpan2=new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    CommonDialogFragment commonDialogFragment=CommonDialogFragment.newInstance("Mark 11:23","For verily I say unto you, That whosoever shall say unto this mountain, Be thou removed, and be thou cast into the sea; and shall not doubt in his heart, but shall believe that those things which he saith shall come to pass; he shall have whatsoever he saith.");
                    commonDialogFragment.show(getChildFragmentManager(),"showdetails");
                    view.invalidate();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);

                    if(tvDirection.isPressed()){
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                        ds.setUnderlineText(true);
                    }else {
                        ds.setColor(getResources().getColor(R.color.purpleDark));
                    }
                    tvDirection.invalidate();
                }
            };
            tvDirection.setHighlightColor(Color.TRANSPARENT);
            spannableString.setSpan(clickableSpan1,AppUtils.startEndPosition(text,"Rom 10:10-11").get("startingPosition"),AppUtils.startEndPosition(text,"Rom 10:10-11").get("endingPosition"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan2,AppUtils.startEndPosition(text,"Mark 11:23").get("startingPosition"),AppUtils.startEndPosition(text,"Mark 11:23").get("endingPosition"),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDirection.setText(spannableString);
            tvDirection.setMovementMethod(LinkMovementMethod.getInstance());
            llTopBar.setBackgroundResource(R.drawable.bg_confession_top);
        }

        // Stop vibrating after 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrator.cancel();
            }
        }, 3000);
    }

    private void initListener() {

        btnFinish.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Meditation: opens a confirm dialog whose buttons call back into positiveBtn or
                // negativeBtn here. The count update runs at once, without waiting for the answer.
                // Confession: returns straight to the confession list.
                if(alarmData.getAlarmType()==1){
                    DialogFactory.showCustomDialogWithLayout(getActivity(), getString(R.string.alert_msg_confession), false, ViewMeditationPromiseFragment.this);
                    vibrator.cancel();
                    updateNoOfTimeMeditate(meditationSchedule);
                }else {
                    ConfessionScheduleFragment confessionScheduleFragment = new ConfessionScheduleFragment();
                    replaceFragment(confessionScheduleFragment);
                    dismiss();
                    updateNoOfTimeConfess(confessionSchedule);
                }
            }
        });

        btnSuspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.cancel();
                cancelNotification();
                // Pops the current back-stack entry before replaceFragment pushes the schedule
                // list, so the list takes its place rather than stacking on top.
                getActivity().getSupportFragmentManager().popBackStack();
                Fragment targetFragment;
                if(alarmData.getAlarmType()==1){
                    targetFragment=new MeditationScheduleFragment();
                    updateNoOfTimeMeditate(meditationSchedule);
                    // An empty payload plus a tag tells the listener which kind of alert was
                    // suspended.
                    mListener.onFragmentResult("", "SuspendMeditationAlert");
                }else {
                    targetFragment=new ConfessionScheduleFragment();
                    updateNoOfTimeConfess(confessionSchedule);
                    mListener.onFragmentResult("", "SuspendConfessionAlert");
                }

                replaceFragment(targetFragment);
                dismiss();
            }
        });
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from the alarm, so only the notification posted for this alarm
        // is removed.
        notificationManager.cancel(alarmData.notificationId());
    }

    /**
     * Uses the manager this dialog was shown through, so R.id.container_fragment must exist in
     * that host's layout. Each call adds a back-stack entry with a fade animation.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        fragmentTransaction.replace(R.id.container_fragment, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();

            long diffTime = (curTime - lastTime);
            // Readings that arrive within 100 ms of the last one taken in are dropped whole, and
            // the previous values are not updated for them.
            if (diffTime > 100) {
                lastTime = curTime;
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];

                speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    lastTime = curTime;
                    count++;

                    if (count == 10) {
                        vibrator.cancel();
                        getActivity().finish();
                    }


                }
                // The current values become the baseline for the next comparison, whether or not
                // this reading counted as a shake.
                lastX = event.values[DATA_X];
                lastY = event.values[DATA_Y];
                lastZ = event.values[DATA_Z];
            }
        }

    }

    public void startvibe() {
        // Alternates off and on durations in milliseconds, starting with a 100 ms wait. Repeat
        // index 0 loops the whole pattern until vibrator.cancel() is called.
        long[] pattern = {100, 1000, 100, 500,100,1000};
        vibrator.vibrate(pattern, 0);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A no-title dialog with a transparent window background, so the layout's own background
        // fills the screen.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window to full width and height again each time the fragment resumes.
        // getAttributes() returns WindowManager.LayoutParams, which is why the cast back is valid.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void positiveBtn() {
        cancelNotification();
        AlarmReceiver.cancelReminderAlarm(getActivity(), alarmData);
        if(alarmData.getAlarmType()==1){
            String meditationDetails= new Gson().toJson(meditationSchedule);
            Log.d("CheckData",meditationDetails);
            mListener.onFragmentResult(meditationDetails, "ViewMeditationAlert");
            dismiss();
        }
    }

    @Override
    public void negativeBtn() {
        vibrator.cancel();
        cancelNotification();
        getActivity().getSupportFragmentManager().popBackStack();
        MeditationScheduleFragment meditationScheduleFragment = new MeditationScheduleFragment();
        updateNoOfTimeMeditate(meditationSchedule);
        mListener.onFragmentResult("", "SuspendMeditationAlert");
        replaceFragment(meditationScheduleFragment);
        dismiss();
    }

    /**
     * Passes 8 and the schedule to the loader. The callback is empty, so callers move on without
     * waiting for the database work.
     */
    private void updateNoOfTimeMeditate(MyMeditationSchedule meditationSchedule) {

        MyMeditationScheduleLoader myMeditationLoader= new MyMeditationScheduleLoader(getActivity());

        myMeditationLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object data) {

            }
        });

        myMeditationLoader.execute(8,meditationSchedule);
    }

    /**
     * Same as updateNoOfTimeMeditate, with the confession loader and schedule.
     */
    private void updateNoOfTimeConfess(MyConfessionSchedule confessionSchedule) {

        MyConfessionScheduleLoader myConfessionLoader= new MyConfessionScheduleLoader(getActivity());

        myConfessionLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object data) {

            }
        });

        myConfessionLoader.execute(8,confessionSchedule);
    }

}
