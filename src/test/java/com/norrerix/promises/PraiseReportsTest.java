/*
 * Exercises the Praise tab end to end and the calls that no screen makes. A report is added
 * through the dialog, listed, opened and edited in its own activity, then removed by a swipe. The
 * toast and snackbar factories are checked, along with the view dialog's delete. The helpers share
 * one pattern: act on a view, idle the main looper for a second, then confirm the result on screen
 * and by reading the praise DAO on a background thread. Rows are read for the user id stored in
 * preferences, so only the signed-in user's reports count.
 */
package com.norrerix.promises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.norrerix.promises.activity.MainActivity;
import com.norrerix.promises.activity.ViewPraiseReportActivity;
import com.norrerix.promises.data.entity.MyPraise;
import com.norrerix.promises.data.helpers.AppDb;
import com.norrerix.promises.data.preference.AppPreference;
import com.norrerix.promises.fragment.PraiseReportFragment;
import com.norrerix.promises.fragment.ViewPraiseDialogFragment;
import com.norrerix.promises.utils.SnackbarFactory;
import com.norrerix.promises.utils.ToastFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Praise reports (the Praise tab), and the calls that no screen makes. */
public class PraiseReportsTest extends AppTestCase {

    /**
     * Runs the query on a new single-thread executor and polls until the future is done. It then
     * returns the result, so a failed query surfaces through get().
     */
    private List<MyPraise> rows() throws Exception {
        String userId = AppPreference.getInstance(context).getString("user_id");
        Future<List<MyPraise>> rows = Executors.newSingleThreadExecutor()
                .submit(() -> AppDb.getAppDb(context).getMyPraiseDao().getAll(userId));
        waitFor("the database", rows::isDone);
        return rows.get();
    }

    /**
     * One second of looper time lets posted work, dialog transitions and animations finish before
     * the next step checks the screen.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private MainActivity praiseTab(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.bottom_praise_reports).performClick();
        settle();
        return main;
    }

    /**
     * Waits for the adapter to report exactly count rows, then settles so child views exist for
     * the caller to read. A count of 0 waits for the list to empty.
     */
    private RecyclerView list(MainActivity main, int count) {
        RecyclerView list = main.findViewById(R.id.rv_my_promise);
        waitFor(count + " rows listed", () -> list.getAdapter().getItemCount() == count);
        settle();
        return list;
    }

    /** Types into the add/edit dialog showing in the activity and presses Save, once it is laid out. */
    private void save(FragmentActivity activity, String title, String details) {
        // The dialog is found by the tag "addDialog", so this works in any activity that shows it
        // under that tag. Here that is both MainActivity and ViewPraiseReportActivity.
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addDialog")).getView();
        // A zero width means the dialog is not laid out yet and a click would prove nothing, so
        // the test fails early with this message.
        assertTrue("Save can be tapped", dialog.findViewById(R.id.btnSave).getWidth() > 0);
        ((EditText) dialog.findViewById(R.id.etTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.etDetails)).setText(details);
        dialog.findViewById(R.id.btnSave).performClick();
        settle();
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime. Each event goes to the list itself
        // and is followed by a settle, so the swipe handling sees the gesture step by step.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        settle();
    }

    @Test
    public void praiseReportIsAddedListedViewedEditedAndSwipedAway() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = praiseTab(controller);

        main.findViewById(R.id.llAddSchedule).performClick();
        settle();
        // An empty title must be rejected: the dialog stays up and its title field carries an
        // error.
        save(main, "", "My back is well");
        View addDialog = main.getSupportFragmentManager().findFragmentByTag("addDialog").getView();
        assertNotNull(((EditText) addDialog.findViewById(R.id.etTitle)).getError());
        save(main, "Healed", "My back is well");
        RecyclerView list = list(main, 1);
        assertEquals("Healed", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // Clicking the row's foreground view records an intent for the detail activity. The test
        // builds that activity from the intent, since Robolectric does not launch started
        // activities itself.
        list.getChildAt(0).findViewById(R.id.view_foreground).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ViewPraiseReportActivity view = Robolectric.buildActivity(ViewPraiseReportActivity.class, open).setup().get();
        assertEquals("Healed", ((TextView) view.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("My back is well", ((TextView) view.findViewById(R.id.tv_promise)).getText().toString());
        view.findViewById(R.id.ivEdit).performClick();
        settle();
        save(view, "Healed", "My back is fully well");
        // After the edit is saved the detail view finishes, and the new text is checked in the
        // database rather than on screen.
        waitFor("the view closed", view::isFinishing);
        assertEquals("My back is fully well", rows().get(0).getDescription());

        // Pausing and resuming the home screen makes the list show the edited row, which the
        // following wait confirms through the description text.
        controller.pause().resume();
        list(main, 1);
        waitFor("the edit listed", () -> ((TextView) list.getChildAt(0).findViewById(R.id.tvDescription))
                .getText().toString().equals("My back is fully well"));
        View row = list.getChildAt(0);
        // The swipe starts 10 pixels in from the list's right edge, halfway down the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Each of the ten moves shifts the touch a further twelfth of the list width to the left.
        // With a 1200 pixel list that is 100 pixels per step, from x 1190 down to 190, before the
        // finger lifts.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 12f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - 10 * list.getWidth() / 12f, y);
        // The swipe must remove the row from both the list and the database.
        list(main, 0);
        assertTrue(rows().isEmpty());
    }

    @Test
    public void factoriesShowTheirMessageAndViewPraiseDialogDeletesItsReport() throws Exception {
        signIn();
        MainActivity main = praiseTab(Robolectric.buildActivity(MainActivity.class));

        // The factories are checked through Robolectric's shadows: the toast text, and for the
        // snackbar its queued state, its primary-colour background and its message.
        ToastFactory.createToast(main, "Saved").show();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Snackbar snackbar = SnackbarFactory.createSnackbar(main, main.findViewById(R.id.container_fragment), "Synced");
        snackbar.show();
        settle();
        assertTrue(snackbar.isShownOrQueued());
        assertEquals(main.getResources().getColor(R.color.colorPrimary),
                ((ColorDrawable) snackbar.getView().getBackground()).getColor());
        assertEquals("Synced", ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());

        main.findViewById(R.id.llAddSchedule).performClick();
        settle();
        save(main, "Healed", "My back is well");
        list(main, 1);
        MyPraise praise = rows().get(0);
        // The dialog gets the stored report as Gson JSON. The Praise tab fragment found in the
        // container is set as its listener, so a delete there reaches the list.
        ViewPraiseDialogFragment dialog = ViewPraiseDialogFragment.newInstance(new Gson().toJson(praise));
        dialog.setListener((PraiseReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_fragment));
        dialog.show(main.getSupportFragmentManager(), "viewPraise");
        settle();
        View shown = dialog.getView();
        assertEquals("Healed", ((EditText) shown.findViewById(R.id.etTitle)).getText().toString());
        assertEquals(praise.getDate(), ((TextView) shown.findViewById(R.id.tvDate)).getText().toString());
        // In this dialog, the button with the Save id deletes the report. The list empties, the
        // row leaves the database and the dialog is dismissed.
        shown.findViewById(R.id.btnSave).performClick();
        list(main, 0);
        assertTrue(rows().isEmpty());
        assertFalse(dialog.isAdded());
    }
}
