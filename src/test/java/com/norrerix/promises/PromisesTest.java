/*
 * Covers four areas: picking a promise from the server's categories, the My Promises list with its
 * verse dialogs, and meditation schedules from creation through the free-trial gate to editing and
 * deletion with their alarms. It also covers two paths where a promise request does not complete.
 * Helpers run database work on a background executor and wait for it. Others find the fragment in
 * the container or a child fragment by tag, and read the intents that activities record, so each
 * test builds the next activity itself from the started intent. Alarms are checked through the
 * shadow AlarmManager, and expected values are compared both with the screen and with stored rows.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norrerix.promises.activity.EditMeditationScheduleActivity;
import com.norrerix.promises.activity.MainActivity;
import com.norrerix.promises.activity.SubscriptionActivity;
import com.norrerix.promises.activity.ViewPromiseActivity;
import com.norrerix.promises.activity.ViewScheduleDetailsActivity;
import com.norrerix.promises.data.entity.MyMeditationSchedule;
import com.norrerix.promises.data.entity.MyPromise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.preference.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Picking a promise, My Promises, and meditation schedules with their alarms. */
public class PromisesTest extends AppTestCase {

    /**
     * Runs the work on a new single-thread executor and polls until it completes. get() then
     * rethrows any failure of the work wrapped in an ExecutionException.
     */
    private <T> T db(Callable<T> work) throws Exception {
        Future<T> future = Executors.newSingleThreadExecutor().submit(work);
        waitFor("the database", future::isDone);
        return future.get();
    }

    private String userId() {
        return AppPreference.getInstance(context).getString("user_id");
    }

    /**
     * Inserts one kept promise for the given user in category "1", "Peace", with reference "John
     * 14:27". Passing another user id lets a test check that lists filter by owner.
     */
    private void keep(String userId, String promise) throws Exception {
        db(() -> {
            AppDb.getAppDb(context).getPromisesDao().insert(new ArrayList<>(Arrays.asList(
                    new MyPromise(0, userId, "1", "Peace", 1, "John 14:27", promise, "01/02/2026", 0))));
            return null;
        });
    }

    /**
     * The wait needs child views as well as the adapter count, so getChildAt(0) has a row to click
     * once this returns.
     */
    private RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumes every intent already recorded on the home activity, so later calls to
        // started(main) see only what the test itself causes.
        while (started(main) != null) {
            // the screens opened before home (the sign-in's routing)
        }
        return main;
    }

    private Fragment shown(FragmentActivity activity) {
        waitFor("the tab", () -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    private Fragment child(Fragment parent, String tag) {
        waitFor("the dialog", () -> true);
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    private Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void pickDate(View form, int field, int day) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 is January. Day 31 gives 31 January 2030 and
        // day 1 gives 1 January 2030, later stored as "01/31/2030" and "01/01/2030".
        picker.updateDate(2030, 0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the date", () -> !picker.isShowing());
    }

    /**
     * Asserts there is exactly one scheduled alarm and returns its trigger time as a Calendar in
     * the default zone, so callers can read its hour and minute.
     */
    private Calendar nextAlarm() {
        List<?> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs());
        return at;
    }

    /** Opens the Pick Promise tab once the server's categories are stored. */
    private Fragment categoriesTab(MainActivity main) {
        // The tab opens only after the "categories" preference is set, so the category list has
        // data when it first shows.
        waitFor("the categories", () -> AppPreference.getInstance(context).getString("categories") != null);
        main.findViewById(R.id.bottom_pick_promise).performClick();
        return shown(main);
    }

    @Test
    public void pickPromiseListsServerCategoriesAndKeepsARandomPromiseOfOne() throws Exception {
        signIn();
        MainActivity main = home();
        Fragment tab = categoriesTab(main);
        // The server is expected to give four categories, with "Peace" first.
        RecyclerView categories = rows(tab.getView(), R.id.rvCategory, 4);
        assertEquals("Peace", text(categories.getChildAt(0), R.id.tvCategory));

        // Clicking a category shows PromiseFragment as a child of the tab and stores one promise
        // for the user. The wait polls the database until exactly one row is there.
        categories.getChildAt(0).performClick();
        Fragment promise = child(tab, "PromiseFragment");
        waitFor("the promise kept", () -> {
            try {
                return db(() -> AppDb.getAppDb(context).getPromisesDao().getAll(userId()).size() == 1);
            } catch (Exception e) {
                // The condition passed to waitFor cannot throw checked exceptions, so a database
                // failure is rethrown as an AssertionError and fails the test.
                throw new AssertionError(e);
            }
        });
        MyPromise kept = db(() -> AppDb.getAppDb(context).getPromisesDao().getAll(userId()).get(0));
        assertEquals("1", kept.getCategory_id());
        assertEquals("Peace", kept.getCategory());
        assertEquals(kept.getPromise() + "\n(" + kept.getSpiritual_reference() + ")",
                text(promise.getView(), R.id.tv_promise));
    }

    @Test
    public void myPromisesListsTheUsersKeptPromisesAndOpensOneWithItsVerseDialogs() throws Exception {
        signIn();
        keep(userId(), "Peace I leave with you");
        // A promise stored for another user must not be listed: the list below expects exactly one
        // row.
        keep("someone-else", "Not hers");
        MainActivity main = home();
        // My Promises is the tab home shows first.
        RecyclerView kept = rows(shown(main).getView(), R.id.rvMyPromise, 1);
        kept.getChildAt(0).performClick();

        ViewPromiseActivity view = Robolectric.buildActivity(ViewPromiseActivity.class, started(main)).setup().get();
        assertEquals("Peace I leave with you\n(John 14:27)", text(view.getWindow().getDecorView(), R.id.tv_promise));
        TextView verses = view.findViewById(R.id.tvMeditatingText);
        Spanned spanned = (Spanned) verses.getText();
        List<String> opened = new ArrayList<>();
        // Each clickable span opens a "showdetails" dialog whose title must equal the span's own
        // text. The dialog is closed before the next span, so only one is open at a time. The
        // spans must yield "Joshua 1:8" then "Psalms 1:2", in that order.
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            link.onClick(verses);
            waitFor("the verse", () -> view.getSupportFragmentManager().findFragmentByTag("showdetails") != null);
            View dialog = view.getSupportFragmentManager().findFragmentByTag("showdetails").getView();
            assertEquals(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString(),
                    text(dialog, R.id.tvTitle));
            opened.add(text(dialog, R.id.tvTitle));
            dialog.findViewById(R.id.btnClose).performClick();
            waitFor("the verse closed", () -> view.getSupportFragmentManager().findFragmentByTag("showdetails") == null);
        }
        assertEquals(Arrays.asList("Joshua 1:8", "Psalms 1:2"), opened);
    }

    @Test
    public void meditationScheduleNeedsTheTrialThenIsListedViewedEditedAndDeletedWithItsAlarm() throws Exception {
        signIn();
        keep(userId(), "Peace I leave with you");
        MainActivity main = home();
        main.findViewById(R.id.bottom_meditation_schedule).performClick();
        Fragment tab = shown(main);
        tab.getView().findViewById(R.id.llAddSchedule).performClick();
        // Adding a schedule goes through a picker dialog that lists the user's one kept promise.
        // Then the create button on PromiseFragment places the schedule form in the tab's own
        // container.
        rows(child(tab, "PickPromiseDialogFragment").getView(), R.id.rvMyPromise, 1).getChildAt(0).performClick();
        child(tab, "PromiseFragment").getView().findViewById(R.id.llCreateSchedule).performClick();
        waitFor("the form", () -> true);
        View form = tab.getChildFragmentManager().findFragmentById(R.id.container_fragment).getView();

        // Only the end date is set, so saving must fail with an error on the start date field and
        // start no activity.
        pickDate(form, R.id.llEndDate, 31);
        form.findViewById(R.id.btn_save).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.et_start_date)).getError());
        assertNull(started(main));

        // With both dates and a time of 12:30 set, saving reaches the trial check. A user without
        // a trial gets the free-trial toast and the subscription screen, and no alarm is set yet.
        pickDate(form, R.id.llStartDate, 1);
        TimePicker time = form.findViewById(R.id.timePicker1);
        time.setHour(12);
        time.setMinute(30);
        form.findViewById(R.id.btn_save).performClick();
        waitFor("the subscription screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(context.getString(R.string.free_trial), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, started(main)).setup().get();
        subscription.findViewById(R.id.btnFreeTrial).performClick();
        waitFor("the trial", subscription::isFinishing);

        // Once the trial has started, the same form is saved again, and this time the tab is
        // replaced by the schedule list.
        form.findViewById(R.id.btn_save).performClick();
        waitFor("the schedules", () -> shown(main) != tab);
        RecyclerView list = rows(shown(main).getView(), R.id.rv_my_promise, 1);
        MyMeditationSchedule row = db(() -> AppDb.getAppDb(context).getMyMeditationScheduleDao().getAll(userId()).get(0));
        assertEquals("01/01/2030", row.getStart_date());
        assertEquals("01/31/2030", row.getEnd_date());
        // The single alarm fires at the chosen time, 12:30.
        assertEquals(12, nextAlarm().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, nextAlarm().get(Calendar.MINUTE));

        list.getChildAt(0).findViewById(R.id.view_foreground).performClick();
        Intent details = started(main);
        ViewScheduleDetailsActivity view = Robolectric.buildActivity(ViewScheduleDetailsActivity.class, details).setup().get();
        // The detail screen shows the stored time in 12-hour form, "12:30 PM".
        assertEquals("12:30 PM", text(view.getWindow().getDecorView(), R.id.tvTime));
        view.findViewById(R.id.ivEdit).performClick();
        EditMeditationScheduleActivity edit = Robolectric.buildActivity(EditMeditationScheduleActivity.class, started(view)).setup().get();
        TimePicker editTime = edit.findViewById(R.id.timePicker1);
        assertEquals(12, (int) editTime.getHour());
        editTime.setHour(8);
        editTime.setMinute(5);
        edit.findViewById(R.id.btn_save).performClick();
        waitFor("the edit", edit::isFinishing);
        // The edited time is stored as "8:5:AM": hour and minute without padding, then the period.
        // nextAlarm still finds exactly one alarm, so the edit replaces the alarm at 8:05 rather
        // than adding another.
        assertEquals("8:5:AM", db(() -> AppDb.getAppDb(context).getMyMeditationScheduleDao().getAll(userId()).get(0).getTime()));
        assertEquals(8, nextAlarm().get(Calendar.HOUR_OF_DAY));
        assertEquals(5, nextAlarm().get(Calendar.MINUTE));

        // Building a second detail screen from the same intent gives a fresh screen to delete
        // from. Confirming the dialog must remove both the alarm and the row.
        ViewScheduleDetailsActivity again = Robolectric.buildActivity(ViewScheduleDetailsActivity.class, details).setup().get();
        again.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogYes).performClick();
        waitFor("the delete", again::isFinishing);
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(db(() -> AppDb.getAppDb(context).getMyMeditationScheduleDao().getAll(userId()).isEmpty()));
    }

    @Test
    public void aPromiseScreenGoneBeforeItsAnswerLeavesNoSpinnerAndKeepsNothing() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment tab = categoriesTab(controller.get());
        RecyclerView categories = rows(tab.getView(), R.id.rvCategory, 4);
        categories.getChildAt(0).performClick();
        // Running pending transactions attaches the promise screen at once, so its spinner can be
        // checked while the request is still out.
        tab.getChildFragmentManager().executePendingTransactions();
        assertNotNull(shownSpinner());
        // Leaving before the answer arrives must store no promise.
        leaveBeforeTheAnswer(controller);
        assertTrue(db(() -> AppDb.getAppDb(context).getPromisesDao().getAll(userId()).isEmpty()));
    }

    @Test
    public void withTheServerGoneNoPromiseIsKeptAndHomeReportsTheServerError() throws Exception {
        signIn();
        MainActivity main = home();
        Fragment tab = categoriesTab(main);
        RecyclerView categories = rows(tab.getView(), R.id.rvCategory, 4);
        // The server is stopped after the categories have loaded, so the category click fails. The
        // wait only needs some new toast to appear.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        categories.getChildAt(1).performClick();
        waitFor("the failure", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(db(() -> AppDb.getAppDb(context).getPromisesDao().getAll(userId()).isEmpty()));

        // Opening home again must then end on the server error toast.
        home();
        waitFor("the server error", () -> context.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
