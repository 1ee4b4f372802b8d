/*
 * Drives confession and meditation schedules through the real screens against the local backend.
 * One test builds a confession schedule from a stored meditation, then lists, views, edits it
 * behind the free-trial gate and deletes it. Two others fire a stored reminder and follow its
 * notification to the landing page and the home dialog. Helpers seed alarms and schedules through
 * the app's own DatabaseHelper, AlarmReceiver and loaders, and check results through Robolectric's
 * shadow AlarmManager and NotificationManager. Every test signs in first, so the seeded rows can
 * carry the session's user_id.
 */
package com.norrerix.promises;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.activity.AlarmLandingPageActivity;
import com.norrerix.promises.activity.EditConfessionScheduleActivity;
import com.norrerix.promises.activity.MainActivity;
import com.norrerix.promises.activity.SubscriptionActivity;
import com.norrerix.promises.activity.ViewScheduleDetailsActivity;
import com.norrerix.promises.data.DatabaseHelper;
import com.norrerix.promises.data.entity.MyConfessionSchedule;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.helpers.DbLoaderInterface;
import com.norrerix.promises.data.loaders.MyConfessionScheduleLoader;
import com.norrerix.promises.data.loaders.MyMeditationScheduleLoader;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.fragment.ConfessionScheduleFragment;
import com.norrerix.promises.model.Alarm;
import com.norrerix.promises.service.AlarmReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Confession schedules and reminders, through the real screens. */
public class ConfessionSchedulesTest extends AppTestCase {
    /**
     * Uses the same MM/dd/yyyy form the app stores for schedule dates, so it can be seeded and
     * compared as a plain string.
     */
    private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    /**
     * The custom confession typed in the editor; later steps find the edited schedule by this
     * exact text in the list row.
     */
    private static final String MINE = "Jesus gives me his peace.";

    @Test
    public void confessionScheduleIsMadeFromAMeditationThenListedViewedEditedAndDeleted() {
        signIn();
        // Seeds one stored meditation, whose alarm ends in 2099, before home is opened.
        seedMeditation(arm(1, "12/31/2099"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Fragment list = openConfessionTab(main);
        click(list.getView(), R.id.llAddSchedule);
        // Picking the first promise opens CreateConfessionScheduleFragment, whose nested
        // ConfessionFragment is looked up next.
        clickRow(list.getChildFragmentManager().findFragmentByTag("PickPromiseDialogFragment").getView(), R.id.rvMyPromise);

        Fragment confession = list.getChildFragmentManager().findFragmentByTag("CreateConfessionScheduleFragment")
                .getChildFragmentManager().findFragmentByTag("ConfessionFragment");
        TextView text = confession.getView().findViewById(R.id.tv_promise);
        // The confession text arrives later from the server, so the test polls until the view
        // starts with it instead of reading it at once.
        waitFor("the confession", () -> text.getText().toString().startsWith("I have the peace of Jesus."));
        // Pausing, stopping and resuming home acts like leaving and returning to the app; any
        // spinner from the fetch must be gone afterwards.
        home.pause().stop().restart().resume();
        assertNull("no spinner is left after a return to the app", shownSpinner());
        click(confession.getView(), R.id.ivEdit);
        View edit = confession.getChildFragmentManager().findFragmentByTag("AddCustomConfessionFragment").getView();
        // A positive width shows that Save was actually laid out and can be tapped, not just
        // present in the view tree.
        assertTrue("Save can be tapped", edit.findViewById(R.id.btnSave).getWidth() > 0);
        ((EditText) edit.findViewById(R.id.etTitle)).setText("My Peace");
        ((EditText) edit.findViewById(R.id.etDetails)).setText(MINE);
        click(edit, R.id.btnSave);
        assertEquals(MINE, text.getText().toString());
        click(confession.getView(), R.id.llCreateSchedule);

        View form = list.getChildFragmentManager().findFragmentByTag("CreateConfessionScheduleFragment").getView();
        assertEquals("My Peace", ((TextView) form.findViewById(R.id.tv_header)).getText().toString());
        click(form, R.id.btn_save);
        // Saving with no start date must put an error on that field instead of creating a
        // schedule.
        assertNotNull("an empty start date is refused", ((EditText) form.findViewById(R.id.et_start_date)).getError());
        Calendar day = Calendar.getInstance();
        pickDate(form, R.id.llStartDate, day);
        // The end date is ten days after the start date, so the new schedule is still running when
        // its alarm is checked.
        day.add(Calendar.DAY_OF_MONTH, 10);
        pickDate(form, R.id.llEndDate, day);
        // 19:05 is set on the 24-hour picker; the list later shows it as 7:05 PM and the scheduled
        // reminder as 19:05.
        setTime(form, 19, 5);
        click(form, R.id.btn_save);
        waitFor("the listed schedule", () -> rowText(list, R.id.tvConfession).equals(MINE));
        // The new schedule's alarm id is read back from the database because the form does not
        // show it.
        long alarmId = confessions().get(0).getAlarm_id();
        assertEquals("19:05", timeOf(alarmOf(alarmId)));
        assertEquals("7:05 PM", rowText(list, R.id.tvTime));

        Activity view = openRow(main, list);
        assertEquals(MINE, ((TextView) view.findViewById(R.id.tv_promise)).getText().toString());
        view.findViewById(R.id.ivEdit).performClick();
        // Robolectric does not launch started activities, so each next screen is built by hand
        // from the intent the previous one started.
        Activity editor = Robolectric.buildActivity(EditConfessionScheduleActivity.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        View editorForm = editor.findViewById(android.R.id.content);
        setTime(editorForm, 20, 30);
        click(editorForm, R.id.btn_save);
        // The first save is held back because no trial has started: the editor opens
        // SubscriptionActivity and the reminder keeps its 19:05 time.
        waitFor("the trial gate", () -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(context.getString(R.string.free_trial), ShadowToast.getTextOfLatestToast());
        assertEquals("19:05", timeOf(alarmOf(alarmId)));
        Activity subscription = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        subscription.findViewById(R.id.btnFreeTrial).performClick();
        waitFor("the trial", subscription::isFinishing);
        // With the trial now started, the same save goes through and the editor finishes.
        click(editorForm, R.id.btn_save);
        waitFor("the edit", editor::isFinishing);
        assertEquals("20:30", timeOf(alarmOf(alarmId)));
        // The stored time uses hour:minute:AM/PM joined by colons, while the list row and the
        // details screen show "8:30 PM".
        assertEquals("8:30:PM", confessions().get(0).getTime());

        // Opening the tab again rebuilds the list, so the details screen shows the edited time.
        view = openRow(main, openConfessionTab(main));
        assertEquals("8:30 PM", ((TextView) view.findViewById(R.id.tvTime)).getText().toString());
        view.findViewById(R.id.ivDelete).performClick();
        // Confirms the Yes/No dialog, which deletes the schedule and cancels its reminder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        waitFor("the delete", view::isFinishing);
        assertNull(alarmOf(alarmId));
        assertTrue(confessions().isEmpty());
        // Looking up the deleted id still yields an alarm object, but that object has no end date.
        assertNull(DatabaseHelper.getInstance(context).getAlarmById(alarmId).getAlarmEndDate());

        // The app goes while a confession is still being fetched: its spinner goes with it.
        Fragment again = openConfessionTab(main);
        click(again.getView(), R.id.llAddSchedule);
        RecyclerView picks = again.getChildFragmentManager().findFragmentByTag("PickPromiseDialogFragment").getView().findViewById(R.id.rvMyPromise);
        waitFor("a row", () -> picks.getChildCount() > 0);
        // The row is clicked without idling the main looper, and the pending fragment transactions
        // are run directly. The create screen therefore starts its fetch, but the answer, which is
        // delivered on the main looper, cannot arrive before home is destroyed.
        picks.getChildAt(0).findViewById(R.id.view_foreground).performClick();
        again.getChildFragmentManager().executePendingTransactions();
        again.getChildFragmentManager().findFragmentByTag("CreateConfessionScheduleFragment").getChildFragmentManager().executePendingTransactions();
        // Home is torn down while the fetch is still out, and the late answer then lands on a
        // destroyed screen.
        leaveBeforeTheAnswer(home);
    }

    @Test
    public void firedMeditationAlarmNotifiesOpensItsScheduleAndFinishCountsIt() throws Exception {
        signIn();
        Alarm alarm = arm(1, "12/31/2099");
        seedMeditation(alarm);
        // Sends the reminder's broadcast and checks that the posted notification carries the
        // meditation title.
        Notification notification = fire(alarm, R.string.meditation_on_my_promise);
        // With the end date in 2099, handling the broadcast sets the next reminder, so
        // AlarmManager still holds one for this id.
        assertNotNull("rescheduled before its end date", alarmOf(alarm.getId()));

        // Follows the notification to home, which must show the meditation's promise in its
        // dialog.
        MainActivity main = land(notification, "Jesus leaves his peace with you.");
        click(dialog(main), R.id.btn_finish);
        // Polled, since status 1 is not yet stored when the click returns.
        waitFor("the count", () -> meditations().get(0).getStatus() == 1);
        // Accepting the follow-up dialog cancels the reminder, clears the notification and leaves
        // CreateConfessionScheduleFragment open on home.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        idle();
        assertNull(alarmOf(alarm.getId()));
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("CreateConfessionScheduleFragment"));
    }

    @Test
    public void confessionAlarmOnItsEndDateIsNotRescheduledAndSuspendCountsAndClearsIt() throws Exception {
        signIn();
        // Type 2 with today as end date: fire then expects the confessing title, and because the
        // end is today no next reminder is set.
        Alarm alarm = arm(2, TODAY);
        // Seeds the confession schedule through its loader, the same way seedMeditation does, tied
        // to the alarm by id and ending today.
        load(new MyConfessionScheduleLoader(context), 1, new ArrayList<>(Collections.singletonList(new MyConfessionSchedule(0,
                AppPreference.getInstance(context).getString("user_id"), alarm.getId(), "Peace", 1, "John 14:27", "I have peace.", TODAY, TODAY, "7:0:AM", 0, 0))));
        Notification notification = fire(alarm, R.string.confessing_my_promise);
        assertNull("not rescheduled on its end date", alarmOf(alarm.getId()));

        MainActivity main = land(notification, "I have peace.");
        // Suspend also stores status 1 and clears the notification, but leaves home showing the
        // ConfessionScheduleFragment list.
        click(dialog(main), R.id.btn_suspend);
        waitFor("the count", () -> confessions().get(0).getStatus() == 1);
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof ConfessionScheduleFragment);
    }

    /** Stores a daily 7:00 alarm and sets its reminder, as the create screens do. */
    private Alarm arm(int type, String endDate) {
        Alarm alarm = new Alarm();
        Calendar at = Calendar.getInstance();
        // Hour and minute are set on today's date; seconds and milliseconds keep their current
        // values.
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 0);
        alarm.setTime(at.getTimeInMillis());
        alarm.setAlarmType(type);
        alarm.setAlarmEndDate(endDate);
        alarm.setLabel("Peace");
        // Turns on every day from SUNDAY (1) through SATURDAY (7), which makes isAlarmActive's day
        // check pass.
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            alarm.setDay(d, true);
        }
        // The alarm is stored before its reminder is set; fire and alarmOf find that reminder by
        // using the alarm's id as request code.
        DatabaseHelper.getInstance(context).addAlarm(alarm);
        AlarmReceiver.setReminderAlarm(context, alarm);
        return alarm;
    }

    /** Stores a meditation schedule on promise 1 with this alarm, as CreateMeditationScheduleFragment does. */
    private void seedMeditation(Alarm alarm) {
        MyMeditationSchedule m = new MyMeditationSchedule();
        m.setUser_id(AppPreference.getInstance(context).getString("user_id"));
        m.setAlarm_id(alarm.getId());
        m.setCategory("Peace");
        m.setPromise_id(1);
        m.setSpiritual_reference("John 14:27");
        m.setPromise("Jesus leaves his peace with you.");
        m.setStart_date(TODAY);
        // The meditation ends on the same day as its alarm, which keeps the two end dates in step.
        m.setEnd_date(alarm.getAlarmEndDate());
        // Unpadded hour:minute:AM/PM, the stored form of the 7:00 alarm's time.
        m.setTime("7:0:AM");
        load(new MyMeditationScheduleLoader(context), 1, new ArrayList<>(Collections.singletonList(m)));
    }

    /** Sends the broadcast AlarmManager holds for the alarm; returns the notification it posts. */
    private Notification fire(Alarm alarm, int title) throws Exception {
        // Takes the alarm AlarmManager would deliver next, so the given alarm must be the earliest
        // one scheduled.
        ScheduledAlarm scheduled = alarms().getNextScheduledAlarm();
        assertEquals(alarm.getId(), shadowOf(scheduled.operation).getRequestCode());
        // Sending the PendingIntent delivers the reminder broadcast; idling runs it on the main
        // looper so the notification is posted before it is looked up.
        scheduled.operation.send();
        idle();
        Notification notification = notifications().getNotification(alarm.notificationId());
        assertEquals(context.getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        return notification;
    }

    /** Follows the full-screen intent to the landing page and on to home, which shows the schedule. */
    private MainActivity land(Notification notification, String promise) {
        // The full-screen intent is the one shown over the lock screen; its saved intent builds
        // the landing page, which then starts home.
        Activity page = Robolectric.buildActivity(AlarmLandingPageActivity.class,
                shadowOf(notification.fullScreenIntent).getSavedIntent()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Home adds the schedule dialog only after its data loads, hence the wait.
        waitFor("the dialog", () -> main.getSupportFragmentManager().findFragmentByTag("ViewMeditationPromiseFragment") != null);
        assertTrue(((TextView) dialog(main).findViewById(R.id.tv_promise)).getText().toString().startsWith(promise));
        return main;
    }

    private View dialog(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("ViewMeditationPromiseFragment").getView();
    }

    private Fragment openConfessionTab(MainActivity main) {
        // Taps the bottom bar entry and returns whichever fragment now fills the container.
        click(main.findViewById(android.R.id.content), R.id.bottom_confession_schedule);
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private Activity openRow(MainActivity main, Fragment list) {
        clickRow(list.getView(), R.id.rv_my_promise);
        return Robolectric.buildActivity(ViewScheduleDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void clickRow(View screen, int listId) {
        RecyclerView rv = screen.findViewById(listId);
        // Rows appear only after the adapter gets its data, so the test waits for the first child
        // before clicking its foreground view.
        waitFor("a row", () -> rv.getChildCount() > 0);
        click(rv.getChildAt(0), R.id.view_foreground);
    }

    private String rowText(Fragment list, int id) {
        RecyclerView rv = list.getView().findViewById(R.id.rv_my_promise);
        // An empty list reads as an empty string, so waitFor can poll this before any row exists.
        return rv.getChildCount() == 0 ? "" : ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    private void click(View screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after each click runs posted work, such as fragment transactions and dialog
        // shows, before the next step.
        idle();
    }

    private void pickDate(View form, int field, Calendar day) {
        click(form, field);
        // The date field opens a DatePickerDialog, and the latest shown dialog is taken to be that
        // picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button fires the picker's date listener, which fills the form
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void setTime(View form, int hour, int minute) {
        TimePicker picker = form.findViewById(R.id.timePicker1);
        // The TimePicker is inline in the form, so its hour and minute are set directly, with no
        // dialog and no idle.
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The reminder AlarmManager holds for this alarm (its request code is the alarm id), or null. */
    private ScheduledAlarm alarmOf(long alarmId) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // A reminder's request code is its alarm id, so a cancelled alarm returns null here.
            if (shadowOf(alarm.operation).getRequestCode() == alarmId) {
                return alarm;
            }
        }
        return null;
    }

    private String timeOf(ScheduledAlarm alarm) {
        // Formats in the default time zone, the same one arm's Calendar used, so a 7:00 alarm
        // reads "07:00".
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarm.triggerAtTime));
    }

    private List<MyMeditationSchedule> meditations() {
        return (List<MyMeditationSchedule>) load(new MyMeditationScheduleLoader(context), 2, "%");
    }

    private List<MyConfessionSchedule> confessions() {
        return (List<MyConfessionSchedule>) load(new MyConfessionScheduleLoader(context), 2, "%");
    }

    /** Runs a loader as the app does (off the main thread) and returns what it hands back. */
    private Object load(AsyncTask<Object, Void, Object> loader, Object... args) {
        // out starts as this, which no loader returns, so a null result still ends the wait.
        final Object[] out = {this};
        try {
            // Found by reflection because the parameter type is AsyncTask, which has no such
            // method.
            loader.getClass().getMethod("setDbLoaderInterface", DbLoaderInterface.class)
                    .invoke(loader, (DbLoaderInterface) result -> out[0] = result);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // execute runs the work on AsyncTask's background executor and delivers the result on the
        // main looper, which waitFor keeps running.
        loader.execute(args);
        waitFor("loader", () -> out[0] != this);
        return out[0];
    }
}
