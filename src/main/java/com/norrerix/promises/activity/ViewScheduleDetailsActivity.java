/*
 * Shows one meditation or confession schedule, chosen by the integer 'scheduleType' extra. Type 1
 * parses the 'meditationSchedule' JSON as MyMeditationSchedule, and type 2 parses that same extra
 * as MyConfessionSchedule. initFunctionality fills the shared views from whichever object was
 * parsed and sets a header background for that type. Edit hands the schedule to the matching edit
 * activity and closes this screen. Delete asks for confirmation through DialogFactory; a positive
 * answer cancels the schedule's alarm, runs the matching loader on it and closes the screen when
 * the loader reports back.
 */
package com.norrerix.promises.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.norrerix.promises.R;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.listeners.DialogActionListener;
import com.norrerix.promises.utils.AlarmUtils;
import com.norrerix.promises.utils.DialogFactory;

public class ViewScheduleDetailsActivity extends AppCompatActivity implements DialogActionListener {
    static final String TAG = "MainActivity";
    private ImageView ivBack;
    private Context mContext;
    private Activity mActivity;
    private TextView tv_header, tvPromise, tvStartDate, tvEndDate, tvTitleNoOfTime, tvNoOfTime, tvTime;
    private ImageView ivEdit, ivDelete;
    /**
     * 1 means meditation and 2 means confession. The default 0, or any other value, parses nothing
     * and fills no views.
     */
    private int scheduleType = 0;
    private MyMeditationSchedule meditationSchedule;
    private MyConfessionSchedule confessionSchedule;
    private RelativeLayout llTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initFunctionality();
        initListener();
    }

    private void initVariable() {
        mContext = getApplicationContext();
        mActivity = this;
        scheduleType = getIntent().getIntExtra("scheduleType", 0);
        if (scheduleType == 1) {
            meditationSchedule = new Gson().fromJson(getIntent().getStringExtra("meditationSchedule"), MyMeditationSchedule.class);
        } else if (scheduleType == 2) {
            // Confession schedules arrive under the same 'meditationSchedule' key; only the target
            // class differs.
            confessionSchedule = new Gson().fromJson(getIntent().getStringExtra("meditationSchedule"), MyConfessionSchedule.class);

        }
    }

    private void initView() {
        setContentView(R.layout.activity_view_schedule_details);
        tv_header = findViewById(R.id.tv_header);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        tvTime = findViewById(R.id.tvTime);
        tvTitleNoOfTime = findViewById(R.id.tvTitleNoOfTime);
        tvNoOfTime = findViewById(R.id.tvNoOfTime);
        tvPromise = findViewById(R.id.tv_promise);
        ivBack = findViewById(R.id.ivClose);
        ivDelete = findViewById(R.id.ivDelete);
        ivEdit = findViewById(R.id.ivEdit);
        llTopBar = findViewById(R.id.llTopBar);
    }

    private void initFunctionality() {
        if (scheduleType == 1) {
            tvPromise.setText(meditationSchedule.getPromise() + " \n(" + meditationSchedule.getSpiritual_reference() + ")");
            tv_header.setText(R.string.meditation_on_my_promise);
            tvStartDate.setText(meditationSchedule.getStart_date());
            tvEndDate.setText(meditationSchedule.getEnd_date());
            tvTitleNoOfTime.setText(R.string.meditate_no_of_time);
            tvNoOfTime.setText(meditationSchedule.getStatus() + "");

            // The time is stored as three colon-separated parts: hour, minute and a third part
            // shown after a space. The minute is zero-padded when it is below 10, so '9:5:AM'
            // shows as '9:05 AM' and '9:30:AM' as '9:30 AM'. The hour is shown as stored.
            String[] time = meditationSchedule.getTime().split(":");
            StringBuilder str = new StringBuilder();
            if (Integer.parseInt(time[1]) < 10) {
                str.append(time[0] + ":" + "0" + time[1] + " " + time[2]);
            } else {
                str.append(time[0] + ":" + time[1] + " " + time[2]);
            }
            tvTime.setText(str.toString());
            llTopBar.setBackgroundResource(R.drawable.bg_alert_header);

        } else if (scheduleType == 2) {
            tv_header.setText(R.string.confessing_my_promise);
            tvPromise.setText(confessionSchedule.getConfession());
            tvTitleNoOfTime.setText(R.string.confess_no_of_time);
            tvNoOfTime.setText(confessionSchedule.getStatus() + "");
            tvStartDate.setText(confessionSchedule.getStart_date());
            tvEndDate.setText(confessionSchedule.getEnd_date());
            llTopBar.setBackgroundResource(R.drawable.bg_confession_top);
            // Uses the same three-part time formatting as the meditation branch.
            String[] time = confessionSchedule.getTime().split(":");
            StringBuilder str = new StringBuilder();
            if (Integer.parseInt(time[1]) < 10) {
                str.append(time[0] + ":" + "0" + time[1] + " " + time[2]);
            } else {
                str.append(time[0] + ":" + time[1] + " " + time[2]);
            }
            tvTime.setText(str.toString());

        }
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleType == 1) {
                    Intent intent = new Intent(ViewScheduleDetailsActivity.this, EditMeditationScheduleActivity.class);
                    // The meditation editor receives the original JSON text under
                    // 'meditation_schedule'. The confession editor below gets the parsed object
                    // serialized again, under 'confessionSchedule'. Any type other than 1 takes
                    // the confession path.
                    intent.putExtra("meditation_schedule", getIntent().getStringExtra("meditationSchedule"));
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(ViewScheduleDetailsActivity.this, EditConfessionScheduleActivity.class);
                    intent.putExtra("confessionSchedule", new Gson().toJson(confessionSchedule));
                    startActivity(intent);

                }
                // Closes this screen after starting the editor, so leaving the editor does not
                // come back to these details.
                finish();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (scheduleType == 1) {
                    // Both types show the same confirmation. The type is checked again in
                    // positiveBtn to choose which delete to run.
                    DialogFactory.showCustomDialogWithLayout(mActivity, getString(R.string.alert_msg_delete), false, ViewScheduleDetailsActivity.this);
                } else if (scheduleType == 2) {
                    DialogFactory.showCustomDialogWithLayout(mActivity, getString(R.string.alert_msg_delete), false, ViewScheduleDetailsActivity.this);
                }
            }
        });
    }


    private void deleteMeditationItem() {
        // AlarmUtils.delete is called with the stored alarm id before the loader starts. The
        // screen finishes only when the loader's onFinished callback fires.
        AlarmUtils.delete(mContext, meditationSchedule.getAlarm_id());
        MyMeditationScheduleLoader myMeditationScheduleLoader = new MyMeditationScheduleLoader(mContext);
        myMeditationScheduleLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                finish();
            }
        });
        // execute receives 3 and the schedule object, and the result passed back to onFinished is
        // ignored.
        myMeditationScheduleLoader.execute(3, meditationSchedule);
    }

    private void deleteConfessionItem() {
        AlarmUtils.delete(mContext, confessionSchedule.getAlarm_id());
        MyConfessionScheduleLoader myConfessionScheduleLoader = new MyConfessionScheduleLoader(mContext);
        myConfessionScheduleLoader.setDbLoaderInterface(new DbLoaderInterface() {
            @Override
            public void onFinished(Object result) {
                finish();
            }
        });
        // Same steps as deleteMeditationItem, applied to the confession schedule with the same
        // first argument.
        myConfessionScheduleLoader.execute(3, confessionSchedule);
    }

    @Override
    public void positiveBtn() {
        if (scheduleType == 1) {
            deleteMeditationItem();
        } else if (scheduleType == 2) {
            deleteConfessionItem();
        }
    }

    @Override
    public void negativeBtn() {

    }
}
